/*
 * Decides whether a call expression may be offered a declare-method action: the expression must be
 * non-null, its reference type must be resolved and come from user source, and that type must be
 * neither an enum nor an interface.
 */
package apex.jorje.lsp.impl.codeActions;

import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider;

public class CodeActionValidations {

    /**
     * @return Whether a method declaration is allowed for the given method expression.
     */
    public static boolean canDeclareMethod(MethodCallExpression methodExpr) {
        if (methodExpr != null) {
            TypeInfo refInfo = methodExpr.getReferenceType();
            // The checks run in order and stop at the first failure, so the unit type and
            // code-unit details are read only once refInfo is non-null and resolved. A call with
            // any void-typed argument is rejected, and so is a call that getMethod already binds
            // to a method.
            return refInfo != null && refInfo.isResolved() &&
                    CodeUnitDetailsProvider.isUserSourced(refInfo.getCodeUnitDetails()) &&
                    refInfo.getUnitType() != UnitType.ENUM &&
                    refInfo.getUnitType() != UnitType.INTERFACE &&
                    methodExpr.getInputParameters().stream()
                            .noneMatch(e -> e.getType().getBasicType()== BasicType.VOID) &&
                    !methodExpr.getMethod().isPresent();
        }
        return false;
    }
}
