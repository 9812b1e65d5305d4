/*
 * Walks the whole AST and, at the end of each method call, records in the scope the first call
 * under the cursor that can be declared. It also records an expected return type and placeholder
 * parameters for that call.
 */
package apex.jorje.lsp.impl.visitors.codeActions;

import apex.jorje.lsp.impl.codeActions.CodeActionValidations;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.expression.*;
import apex.jorje.semantic.ast.statement.VariableDeclaration;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.symbol.type.TypeInfo;

public class DeclareMissingMethodVisitor extends AstVisitor<MissingMethodScope> {
  @Override
  protected boolean defaultVisit() {
    return true;
  }

  @Override
  public void visitEnd(MethodCallExpression node, MissingMethodScope scope) {
    // visitEnd runs after a call's children, so an inner call that contains the cursor is recorded
    // before any call around it. Once a call is recorded, later matches are ignored.
    if (!scope.getMethodCall().isPresent() && scope.contains(node.getLoc())
        && CodeActionValidations.canDeclareMethod(node)) {
      AstNode parent = node.getDefiningNode();
      // The return type comes from the declared variable, or from the left side of an assignment
      // when this call is the right side. Any other parent gives none.
      TypeInfo returnType = parent instanceof VariableDeclaration declaration ? declaration.getType()
          : parent instanceof AssignmentExpression assignment && assignment.getRight() == node
              ? assignment.getLeft().getType() : null;
      scope.setMethodCall(node, returnType);
      // Each argument is walked by a placeholder visitor that adds parameter entries to this same
      // scope.
      node.getInputParameters().forEach(parameter -> parameter.traverse(new ParameterPlaceholderVisitor(), scope));
    }
  }
}
