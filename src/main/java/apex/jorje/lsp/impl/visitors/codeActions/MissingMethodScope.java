/*
 * Carries one declare-missing-method request through the AST walk. It is built from the cursor's
 * offset, then filled in by the visitor with the call found there, its expected return type and
 * parameter placeholders. Afterwards it is read to find the document and class that should receive
 * the new method, and those lookups need a recorded call.
 */
package apex.jorje.lsp.impl.visitors.codeActions;

import apex.jorje.data.*;
import apex.jorje.data.ast.*;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.visitor.Scope;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.*;

/** A declare-missing-method request: the cursor, the call there, its expected return and parameters. */
public class MissingMethodScope extends Scope {
  private final int offset;
  private final ApexDocumentService docService;
  private final ApexCompilerService compilerService;
  private final List<ParameterRef> parameterRefs = new ArrayList<>();
  private Optional<MethodCallExpression> methodCall = Optional.empty();
  private Optional<TypeInfo> returnType = Optional.empty();

  public MissingMethodScope(Document doc, org.eclipse.lsp4j.Range range, ApexDocumentService docService,
      ApexCompilerService compilerService) throws BadLocationException {
    // Only the start of the range is read; the end of the selection plays no part.
    this.offset = doc.getOffset(range.getStart());
    this.docService = docService;
    this.compilerService = compilerService;
  }

  boolean contains(Location loc) {
    // Both bounds are inclusive, so a cursor just after the call's last character still matches.
    return loc.getStartIndex() <= offset && offset <= loc.getEndIndex();
  }

  void setMethodCall(MethodCallExpression methodCall, TypeInfo returnType) {
    this.methodCall = Optional.of(methodCall);
    // A null or unresolved return type is stored as empty.
    this.returnType = Optional.ofNullable(returnType).filter(TypeInfo::isResolved);
  }

  public Optional<MethodCallExpression> getMethodCall() {
    return methodCall;
  }

  public Optional<TypeInfo> getReturnType() {
    return returnType;
  }

  /**
   * Returns the live list, so callers see any placeholders added later.
   */
  public List<ParameterRef> getParameterRefs() {
    return parameterRefs;
  }

  /**
   * Names are made unique without regard to case by appending 1, 2 and so on. Adding "a", "A" and
   * "a" gives a, A1 and a2.
   */
  public void addPlaceholder(TypeRef type, String name) {
    String unique = name;
    for (int i = 1; isTaken(unique); i++) {
      unique = name + i;
    }
    parameterRefs.add(new ParameterRef(type, Identifiers.newIdentifier(unique)));
  }

  private boolean isTaken(String name) {
    return parameterRefs.stream().anyMatch(p -> p.name.getValue().equalsIgnoreCase(name));
  }

  public Document getDefiningDocument() {
    return docService.getDocument(definingUri());
  }

  public Optional<UserClass> getDefiningUserClass() {
    return Optional.ofNullable(compilerService.getCodeUnit(definingUri())).map(CodeUnit::getNode);
  }

  /**
   * The target is the file of the call's reference type. Calling this before a call is recorded
   * throws NoSuchElementException from Optional.get.
   */
  private String definingUri() {
    return methodCall.get().getReferenceType().getCodeUnitDetails().getUri();
  }
}
