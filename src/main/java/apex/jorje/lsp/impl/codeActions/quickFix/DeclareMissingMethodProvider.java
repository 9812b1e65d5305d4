/*
 * Offers a quick fix that adds a method declaration for a method call, and separately reports
 * where such a fix is available. getCodeActions compiles the document and walks it with the
 * declare-missing-method visitor, which fills a MissingMethodScope. When the scope holds a call,
 * the provider records telemetry and builds a MethodDecl from the call's name, the scope's
 * parameter refs and its return type. It then prints that declaration through a printer sized by
 * GeneratedMethod and returns it as a workspace edit on the scope's defining document.
 * getQuickFixExceptions traverses a whole code unit independently and lists each call that
 * CodeActionValidations.canDeclareMethod accepts.
 */
package apex.jorje.lsp.impl.codeActions.quickFix;

import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.data.ast.MethodDecl;
import apex.jorje.data.ast.Modifier;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.lsp.api.codeActions.QuickFixProvider;
import apex.jorje.lsp.api.document.Document;
import apex.jorje.lsp.api.services.ApexCompilerService;
import apex.jorje.lsp.api.visitors.VisitorFactory;
import apex.jorje.lsp.api.workspace.ApexDocumentService;
import apex.jorje.lsp.impl.codeActions.BaseCodeActionsProvider;
import apex.jorje.lsp.impl.codeActions.CodeActionValidations;
import apex.jorje.lsp.impl.document.BadLocationException;
import apex.jorje.lsp.impl.telemetry.TelemetryData;
import apex.jorje.lsp.impl.utils.CodeActionsUtil;
import apex.jorje.lsp.impl.visitors.codeActions.MissingMethodScope;
import apex.jorje.semantic.ast.expression.IdentifierContext;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.ast.visitor.NoopScope;
import apex.jorje.semantic.compiler.CodeUnit;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.services.I18nSupport;
import apex.jorje.services.printers.PrintContexts;
import apex.jorje.services.printers.Printer;
import apex.jorje.services.printers.PrinterUtil;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public class DeclareMissingMethodProvider extends BaseCodeActionsProvider implements QuickFixProvider {
    private static final String TELEMETRY_NAME = "DeclareMissingMethod";

    @Inject
    public DeclareMissingMethodProvider(ApexCompilerService compilerService,
                                        ApexDocumentService docService,
                                        VisitorFactory visitorFactory) {
        super(compilerService, docService, visitorFactory);
    }

    @Override
    protected List<Either<Command, CodeAction>> getCodeActions(
            Document doc,
            Range range,
            TelemetryData telemetryData) throws BadLocationException {
        List<Either<Command, CodeAction>> codeActions = Lists.newArrayList();

        // After traversal, the scope is read for the call, its return type, its parameter refs,
        // and the defining document and class that receive the declaration.
        MissingMethodScope scope = new MissingMethodScope(doc, range, docService, compilerService);
        compileAndTraverse(doc, visitorFactory.createDeclareMissingMethodVisitor(), scope);

        // When the visitor found no call, the returned list is empty.
        Optional<MethodCallExpression> optMethodCall = scope.getMethodCall();
        if (optMethodCall.isPresent()) {
            setTelemetryData(scope, telemetryData);

            MethodCallExpression methodCall = optMethodCall.get();
            GeneratedMethod generatedMethod = generateMethod(scope);

            // The label names the missing method and the name of the type it is called on.
            CodeAction action = new CodeAction(I18nSupport.getLabel("declare.missing.method",
                    methodCall.getMethodName(), methodCall.getReferenceType().getCodeUnitDetails().getName()));
            action.setKind("quickfix");
            // The edit goes to the URI of the scope's defining document, using the range and text
            // that GeneratedMethod computed.
            action.setEdit(
                    CodeActionsUtil.getWorkspaceEdit(generatedMethod.getUri().toString(), generatedMethod.getRangeToInsert(),
                            generatedMethod.getSource()));
            codeActions.add(Either.forRight(action));
        }

        return codeActions;
    }

    private GeneratedMethod generateMethod(MissingMethodScope scope) throws BadLocationException {
        // Stays null when the scope has no call; getCodeActions only calls this method after
        // checking that a call is present.
        GeneratedMethod method = null;
        Optional<MethodCallExpression> optMethodCall = scope.getMethodCall();
        if (optMethodCall.isPresent()) {
            method = new GeneratedMethod(scope);

            MethodCallExpression methodCall = optMethodCall.get();
            // An absent return type produces void, and getMethodBody then leaves the body empty; a
            // present one contributes its Apex name and a return null; body.
            String returnType = scope.getReturnType().isPresent() ? scope.getReturnType().get().getApexName()
                    : "void";
            // getNameUsed keeps the name as written at the call site.
            MethodDecl declaration = new MethodDecl(getModifiers(methodCall), Optional.of(TypeRefBuilder.type(returnType)),
                    methodCall.getNameUsed(), scope.getParameterRefs(),
                    Optional.of(Stmnt._BlockStmnt(Locations.NONE, getMethodBody(scope))));

            // The indent unit and level come from the column where the class body ends, so the
            // printed method follows that layout.
            Printer<MethodDecl> printer =
                    PrinterUtil.get().getFactory(method.getIndentLevel(), method.getIndent()).methodDeclPrinter();
            // setSource prepends two newlines, which puts a blank line between the new method and
            // the preceding code.
            method.setSource(printer.print(declaration, PrintContexts.empty()));
        }
        return method;
    }

    private List<Stmnt> getMethodBody(MissingMethodScope scope) {
        // Returning a null literal fits any non-void return type, so the stub needs no
        // type-specific default value.
        Stmnt returnStatement = Stmnt._ReturnStmnt(Locations.NONE,
                Optional.of(Expr._LiteralExpr(Locations.NONE, LiteralType.NULL, null)));
        return scope.getReturnType().isPresent() ? ImmutableList.of(returnStatement) : ImmutableList.of();
    }

    private List<Modifier> getModifiers(MethodCallExpression methodCall) {
        List<Modifier> modifiers = new ArrayList<>();
        // A call whose reference type is equivalent to the type containing the call gets private;
        // a call into any other type gets public.
        if (TypeInfoEquivalence.isEquivalent(methodCall.getReferenceType(), methodCall.getDefiningType())) {
            modifiers.add(Modifier._PrivateModifier(Locations.NONE));
        } else {
            modifiers.add(Modifier._PublicModifier(Locations.NONE));
        }

        // A call made in a static reference context, such as Foo.bar(), makes the generated method
        // static.
        if (methodCall.getReferenceContext().getContext() == IdentifierContext.STATIC) {
            modifiers.add(Modifier._StaticModifier(Locations.NONE));
        }

        return modifiers;
    }

    private void setTelemetryData(MissingMethodScope scope, TelemetryData telemetryData) {
        telemetryData.add("CodeActionName", TELEMETRY_NAME);
        telemetryData.add("CodeActionKind", "quickfix");
        // DefiningNode records the simple class name of the call's defining node.
        scope.getMethodCall().ifPresent(
                methodCall -> telemetryData.add("DefiningNode",
                        methodCall.getDefiningNode().getClass().getSimpleName()));
    }

    @Override
    public List<QuickFixException> getQuickFixExceptions(CodeUnit codeUnit){
        List<QuickFixException> exceptions = new ArrayList<>();
        // defaultVisit returning true lets the traversal reach every node, and each call is
        // checked in visitEnd after its children are done.
        codeUnit.getNode().traverse(new AstVisitor<NoopScope>() {
            @Override
            protected boolean defaultVisit() {
                return true;
            }

            @Override
            public void visitEnd(MethodCallExpression methodCall, NoopScope scope) {
                super.visitEnd(methodCall, scope);
                if (CodeActionValidations.canDeclareMethod(methodCall)) {
                    // Each accepted call adds an entry at the call's location, with a label naming
                    // the method.
                    exceptions.add(new QuickFixException(methodCall.getLoc(),
                            I18nSupport.getLabel("declare.missing.method.available", methodCall.getMethodName())));
                }
            }
        }, NoopScope.get());
        return exceptions;
    }

    public static class GeneratedMethod {
        private static final String SOURCE_PREFIX = "\n\n";
        private static final String SPACE_INDENT = " ";
        private static final String TAB_INDENT = "\t";

        private final MissingMethodScope scope;
        /**
         * The end of the defining class body's range is computed once and drives both the
         * insertion point and the indentation.
         */
        private final Position basePosition;
        private String source;

        GeneratedMethod(MissingMethodScope scope) throws BadLocationException {
            this.scope = scope;
            this.basePosition = apex.jorje.lsp.impl.utils.Locations.from(
                    scope.getDefiningDocument(),
                    scope.getDefiningUserClass().get().getBodyLoc()).getRange().getEnd();
        }

        String getSource() {
            return source;
        }

        void setSource(String source) {
            this.source = SOURCE_PREFIX + source;
        }

        Range getRangeToInsert() throws BadLocationException {
            int line = basePosition.getLine() > 0 ? basePosition.getLine() - 1 : 0;
            int col = scope.getDefiningDocument().getLineLength(line);
            Position insertPos = new Position(line, col);
            return new Range(insertPos, insertPos);
        }

        String getIndent() {
            // A body end at column 0 or 1 selects tabs, and any column further right selects
            // spaces.
            return basePosition.getCharacter() > 1 ? SPACE_INDENT : TAB_INDENT;
        }

        int getIndentLevel() {
            // With spaces, the count is twice the column minus one; an end column of 5 gives
            // (5-1)*2 = 8 spaces. The tab case always uses one level.
            return basePosition.getCharacter() > 1 ? (basePosition.getCharacter() - 1) * 2 : 1;
        }

        URI getUri() {
            return scope.getDefiningDocument().getUri();
        }
    }
}
