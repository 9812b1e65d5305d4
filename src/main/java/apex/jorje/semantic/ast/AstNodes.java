/*
 * Turns parser records (Expr, Stmnt, modifiers) into semantic tree nodes, with each new node's
 * defining node set to the given parent. Dispatch is by pattern matching on the record kind, and
 * dotted name chains are folded into one reference node when every link is a plain name. The
 * single shared instance holds no state.
 */
package apex.jorje.semantic.ast;

import apex.jorje.data.Identifier;
import apex.jorje.data.ast.*;
import apex.jorje.semantic.ast.expression.*;
import apex.jorje.semantic.ast.modifier.Modifier;
import apex.jorje.semantic.ast.statement.*;
import apex.jorje.semantic.symbol.type.*;

import com.google.common.collect.ImmutableList;

import java.util.*;
import java.util.stream.Collectors;

public final class AstNodes {
    private static final AstNodes INSTANCE = new AstNodes();

    private AstNodes() {}

    public static AstNodes get() {
        return INSTANCE;
    }

    public List<Expression> createExpressions(AstNode parent, List<Expr> exprs) {
        return exprs.stream().map(e -> createExpression(parent, e)).collect(ImmutableList.toImmutableList());
    }

    /**
     * Picks one node class per Expr kind; the last branch casts to SoqlExpr, so an Expr kind not
     * listed here throws ClassCastException.
     */
    public Expression createExpression(AstNode parent, Expr expr) {
        if (expr instanceof Expr.VariableExpr v) {
            List<Identifier> names = names(v);
            // Example: a.b.c is a VariableExpr c whose dotted part is b, whose dotted part is a;
            // names gives [a, b, c] and one ReferenceExpression results. foo().x has a method call
            // in its chain, names returns null, and a VariableExpression is built instead.
            return v.dottedExpr.isEmpty() || names == null
                ? new VariableExpression(parent, v) : new ReferenceExpression(parent, v.loc, names);
        } else if (expr instanceof Expr.NewExpr n) {
            NewObject x = n.creator;
            // The final cast assumes any creator not matched above is a map literal.
            return x instanceof NewObject.NewStandard s ? new NewObjectExpression(parent, n, s)
                : x instanceof NewObject.NewKeyValue k ? new NewKeyValueObjectExpression(parent, n, k)
                : x instanceof NewObject.NewListLiteral l ? new NewListLiteralExpression(parent, n, l)
                : x instanceof NewObject.NewSetLiteral s ? new NewSetLiteralExpression(parent, n, s)
                : new NewMapLiteralExpression(parent, n, (NewObject.NewMapLiteral) x);
        }
        return expr instanceof Expr.LiteralExpr e ? new LiteralExpression(parent, e)
            : expr instanceof Expr.MethodCallExpr e ? new MethodCallExpression(parent, e)
            : expr instanceof Expr.ThisVariableExpr e ? new ThisVariableExpression(parent, e)
            : expr instanceof Expr.ThisMethodCallExpr e ? new ThisMethodCallExpression(parent, e)
            : expr instanceof Expr.SuperMethodCallExpr e ? new SuperMethodCallExpression(parent, e)
            : expr instanceof Expr.BinaryExpr e ? new BinaryExpression(parent, e)
            : expr instanceof Expr.BooleanExpr e ? new BooleanExpression(parent, e)
            : expr instanceof Expr.PrefixExpr e ? new PrefixExpression(parent, e)
            : expr instanceof Expr.PostfixExpr e ? new PostfixExpression(parent, e)
            : expr instanceof Expr.AssignmentExpr e ? new AssignmentExpression(parent, e)
            : expr instanceof Expr.TernaryExpr e ? new TernaryExpression(parent, e)
            : expr instanceof Expr.CastExpr e ? new CastExpression(parent, e)
            : expr instanceof Expr.InstanceOfExpr e ? new InstanceOfExpression(parent, e)
            : expr instanceof Expr.ArrayExpr e ? new ArrayLoadExpression(parent, e)
            : expr instanceof Expr.ClassRefExpr e ? new ClassRefExpression(parent, e)
            : new SoqlExpression(parent, (Expr.SoqlExpr) expr);
    }

    /**
     * Only an indexed target gets the store node; every other target goes through the normal
     * expression mapping.
     */
    public Expression createAssignmentTarget(AstNode parent, Expr expr) {
        return expr instanceof Expr.ArrayExpr e ? new ArrayStoreExpression(parent, e) : createExpression(parent, expr);
    }

    /**
     * Builds the receiver slot of a call: no dotted part gives an EmptyReferenceExpression, a pure
     * name chain such as a.b gives a ReferenceExpression [a, b], and anything else, such as
     * foo().bar(), is mapped as an ordinary expression.
     */
    public Expression createReferenceContext(AstNode parent, Optional<Expr> dottedExpr) {
        List<Identifier> names = dottedExpr.map(AstNodes::names).orElse(null);
        return dottedExpr.isEmpty() ? new EmptyReferenceExpression(parent)
            : names == null ? createExpression(parent, dottedExpr.get())
            : new ReferenceExpression(parent, dottedExpr.get().loc, names);
    }

    /**
     * Returns null as soon as any link is not a plain variable, so a mixed chain is never partly
     * folded.
     */
    private static List<Identifier> names(Expr expr) {
        if (!(expr instanceof Expr.VariableExpr v)) {
            return null;
        }
        // Recurses to the leftmost name first, so the list runs left to right.
        List<Identifier> prefix = v.dottedExpr.isEmpty() ? List.of() : names(v.dottedExpr.get());
        return prefix == null ? null : ImmutableList.<Identifier>builder().addAll(prefix).add(v.name).build();
    }

    public List<Statement> createStatements(AstNode parent, List<Stmnt> stmnts) {
        List<Statement> statements = new ArrayList<>();
        for (Stmnt stmnt : stmnts) {
            // One declaration statement with several declarators, e.g. Integer a, b;, becomes two
            // VariableDeclaration nodes sharing the statement's location and declared type.
            if (stmnt instanceof Stmnt.VariableDeclStmnt s) {
                s.variableDecls.decls.forEach(d -> statements.add(new VariableDeclaration(parent, s.loc, s.variableDecls.type, d)));
            } else {
                statements.add(createStatement(parent, stmnt));
            }
        }
        return statements;
    }

    public Statement createStatement(AstNode parent, Stmnt stmnt) {
        // A declaration statement is routed through createStatements and yields the node for its
        // first declarator; other kinds without a dedicated class become a plain Statement.
        return stmnt instanceof Stmnt.BlockStmnt s ? new BlockStatement(parent, s)
            : stmnt instanceof Stmnt.VariableDeclStmnt s ? createStatements(parent, List.of(s)).get(0)
            : new Statement(parent, stmnt);
    }

    public ModifierGroup createModifiers(List<apex.jorje.data.ast.Modifier> modifiers) {
        // Each source modifier is matched by case-insensitive comparison of its string form with
        // every ModifierTypeInfos constant; one matching nothing is dropped, and one matching
        // several would add several.
        return new ModifierGroup(modifiers.stream()
            .flatMap(m -> Arrays.stream(ModifierTypeInfos.values())
                .filter(t -> t.toString().equalsIgnoreCase(m.toString())).map(t -> new Modifier(m.loc, t)))
            .collect(Collectors.toList()));
    }
}
