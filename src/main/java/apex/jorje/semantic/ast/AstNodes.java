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

/** Builds semantic nodes from the parsed data; each new node gets its parent as defining node. */
public final class AstNodes {
    private static final AstNodes INSTANCE = new AstNodes();

    private AstNodes() {}

    public static AstNodes get() {
        return INSTANCE;
    }

    public List<Expression> createExpressions(AstNode parent, List<Expr> exprs) {
        return exprs.stream().map(e -> createExpression(parent, e)).collect(ImmutableList.toImmutableList());
    }

    public Expression createExpression(AstNode parent, Expr expr) {
        if (expr instanceof Expr.VariableExpr v) {
            List<Identifier> names = names(v);
            return v.dottedExpr.isEmpty() || names == null
                ? new VariableExpression(parent, v) : new ReferenceExpression(parent, v.loc, names);
        } else if (expr instanceof Expr.NewExpr n) {
            NewObject creator = n.creator;
            if (creator instanceof NewObject.NewStandard x) {
                return new NewObjectExpression(parent, n, x);
            } else if (creator instanceof NewObject.NewKeyValue x) {
                return new NewKeyValueObjectExpression(parent, n, x);
            } else if (creator instanceof NewObject.NewListLiteral x) {
                return new NewListLiteralExpression(parent, n, x);
            } else if (creator instanceof NewObject.NewSetLiteral x) {
                return new NewSetLiteralExpression(parent, n, x);
            }
            return new NewMapLiteralExpression(parent, n, (NewObject.NewMapLiteral) creator);
        } else if (expr instanceof Expr.LiteralExpr e) {
            return new LiteralExpression(parent, e);
        } else if (expr instanceof Expr.MethodCallExpr e) {
            return new MethodCallExpression(parent, e);
        } else if (expr instanceof Expr.ThisVariableExpr e) {
            return new ThisVariableExpression(parent, e);
        } else if (expr instanceof Expr.ThisMethodCallExpr e) {
            return new ThisMethodCallExpression(parent, e);
        } else if (expr instanceof Expr.SuperMethodCallExpr e) {
            return new SuperMethodCallExpression(parent, e);
        } else if (expr instanceof Expr.BinaryExpr e) {
            return new BinaryExpression(parent, e);
        } else if (expr instanceof Expr.BooleanExpr e) {
            return new BooleanExpression(parent, e);
        } else if (expr instanceof Expr.PrefixExpr e) {
            return new PrefixExpression(parent, e);
        } else if (expr instanceof Expr.PostfixExpr e) {
            return new PostfixExpression(parent, e);
        } else if (expr instanceof Expr.AssignmentExpr e) {
            return new AssignmentExpression(parent, e);
        } else if (expr instanceof Expr.TernaryExpr e) {
            return new TernaryExpression(parent, e);
        } else if (expr instanceof Expr.CastExpr e) {
            return new CastExpression(parent, e);
        } else if (expr instanceof Expr.InstanceOfExpr e) {
            return new InstanceOfExpression(parent, e);
        } else if (expr instanceof Expr.ArrayExpr e) {
            return new ArrayLoadExpression(parent, e);
        } else if (expr instanceof Expr.ClassRefExpr e) {
            return new ClassRefExpression(parent, e);
        }
        return new SoqlExpression(parent, (Expr.SoqlExpr) expr);
    }

    public Expression createAssignmentTarget(AstNode parent, Expr expr) {
        return expr instanceof Expr.ArrayExpr e ? new ArrayStoreExpression(parent, e) : createExpression(parent, expr);
    }

    public Expression createReferenceContext(AstNode parent, Optional<Expr> dottedExpr) {
        if (dottedExpr.isEmpty()) {
            return new EmptyReferenceExpression(parent);
        }
        List<Identifier> names = names(dottedExpr.get());
        return names == null ? createExpression(parent, dottedExpr.get())
            : new ReferenceExpression(parent, dottedExpr.get().loc, names);
    }

    private static List<Identifier> names(Expr expr) {
        if (!(expr instanceof Expr.VariableExpr v)) {
            return null;
        }
        if (v.dottedExpr.isEmpty()) {
            return ImmutableList.of(v.name);
        }
        List<Identifier> prefix = names(v.dottedExpr.get());
        return prefix == null ? null : ImmutableList.<Identifier>builder().addAll(prefix).add(v.name).build();
    }

    public List<Statement> createStatements(AstNode parent, List<Stmnt> stmnts) {
        List<Statement> statements = new ArrayList<>();
        for (Stmnt stmnt : stmnts) {
            if (stmnt instanceof Stmnt.VariableDeclStmnt s) {
                s.variableDecls.decls.forEach(d -> statements.add(new VariableDeclaration(parent, s.loc, s.variableDecls.type, d)));
            } else {
                statements.add(createStatement(parent, stmnt));
            }
        }
        return statements;
    }

    public Statement createStatement(AstNode parent, Stmnt stmnt) {
        if (stmnt instanceof Stmnt.BlockStmnt s) {
            return new BlockStatement(parent, s);
        } else if (stmnt instanceof Stmnt.VariableDeclStmnt s) {
            return createStatements(parent, ImmutableList.of(s)).get(0);
        } else if (stmnt instanceof Stmnt.ExpressionStmnt s) {
            return new ExpressionStatement(parent, s);
        } else if (stmnt instanceof Stmnt.ReturnStmnt s) {
            return new ReturnStatement(parent, s);
        } else if (stmnt instanceof Stmnt.IfElseStmnt s) {
            return new IfElseStatement(parent, s);
        } else if (stmnt instanceof Stmnt.WhileLoop s) {
            return new WhileLoopStatement(parent, s);
        } else if (stmnt instanceof Stmnt.ForLoop s) {
            return new ForLoopStatement(parent, s);
        } else if (stmnt instanceof Stmnt.ForEachLoop s) {
            return new ForEachStatement(parent, s);
        } else if (stmnt instanceof Stmnt.BreakStmnt s) {
            return new BreakStatement(parent, s);
        }
        return new ContinueStatement(parent, (Stmnt.ContinueStmnt) stmnt);
    }

    public ModifierGroup createModifiers(List<apex.jorje.data.ast.Modifier> modifiers) {
        return new ModifierGroup(modifiers.stream()
            .flatMap(m -> Arrays.stream(ModifierTypeInfos.values())
                .filter(t -> t.toString().equalsIgnoreCase(m.toString()))
                .map(t -> new Modifier(m.loc, t)))
            .collect(Collectors.toList()));
    }
}
