package apex.jorje.semantic.ast;

import apex.jorje.data.Identifier;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.NewObject;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.semantic.ast.expression.ArrayLoadExpression;
import apex.jorje.semantic.ast.expression.ArrayStoreExpression;
import apex.jorje.semantic.ast.expression.AssignmentExpression;
import apex.jorje.semantic.ast.expression.BinaryExpression;
import apex.jorje.semantic.ast.expression.BooleanExpression;
import apex.jorje.semantic.ast.expression.CastExpression;
import apex.jorje.semantic.ast.expression.ClassRefExpression;
import apex.jorje.semantic.ast.expression.EmptyReferenceExpression;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.InstanceOfExpression;
import apex.jorje.semantic.ast.expression.LiteralExpression;
import apex.jorje.semantic.ast.expression.MethodCallExpression;
import apex.jorje.semantic.ast.expression.NewKeyValueObjectExpression;
import apex.jorje.semantic.ast.expression.NewListInitExpression;
import apex.jorje.semantic.ast.expression.NewListLiteralExpression;
import apex.jorje.semantic.ast.expression.NewMapInitExpression;
import apex.jorje.semantic.ast.expression.NewMapLiteralExpression;
import apex.jorje.semantic.ast.expression.NewObjectExpression;
import apex.jorje.semantic.ast.expression.NewSetInitExpression;
import apex.jorje.semantic.ast.expression.NewSetLiteralExpression;
import apex.jorje.semantic.ast.expression.PostfixExpression;
import apex.jorje.semantic.ast.expression.PrefixExpression;
import apex.jorje.semantic.ast.expression.ReferenceExpression;
import apex.jorje.semantic.ast.expression.SoqlExpression;
import apex.jorje.semantic.ast.expression.SuperMethodCallExpression;
import apex.jorje.semantic.ast.expression.TernaryExpression;
import apex.jorje.semantic.ast.expression.ThisMethodCallExpression;
import apex.jorje.semantic.ast.expression.ThisVariableExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.modifier.Modifier;
import apex.jorje.semantic.ast.statement.BlockStatement;
import apex.jorje.semantic.ast.statement.BreakStatement;
import apex.jorje.semantic.ast.statement.ContinueStatement;
import apex.jorje.semantic.ast.statement.ExpressionStatement;
import apex.jorje.semantic.ast.statement.ForEachStatement;
import apex.jorje.semantic.ast.statement.ForLoopStatement;
import apex.jorje.semantic.ast.statement.IfElseStatement;
import apex.jorje.semantic.ast.statement.ReturnStatement;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.ast.statement.VariableDeclaration;
import apex.jorje.semantic.ast.statement.WhileLoopStatement;
import apex.jorje.semantic.symbol.type.ModifierGroup;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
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

    /** A plain name is a variable, a dotted chain of names a reference; other dotted names are fields of a value. */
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
            } else if (creator instanceof NewObject.NewListInit x) {
                return new NewListInitExpression(parent, n, x);
            } else if (creator instanceof NewObject.NewSetInit x) {
                return new NewSetInitExpression(parent, n, x);
            } else if (creator instanceof NewObject.NewMapInit x) {
                return new NewMapInitExpression(parent, n, x);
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

    /** An indexed list on the left of an assignment is stored to, not read. */
    public Expression createAssignmentTarget(AstNode parent, Expr expr) {
        return expr instanceof Expr.ArrayExpr e ? new ArrayStoreExpression(parent, e) : createExpression(parent, expr);
    }

    /** What stands before the dot of a name or call: nothing, a chain of names, or another expression. */
    public Expression createReferenceContext(AstNode parent, Optional<Expr> dottedExpr) {
        if (dottedExpr.isEmpty()) {
            return new EmptyReferenceExpression(parent);
        }
        List<Identifier> names = names(dottedExpr.get());
        return names == null ? createExpression(parent, dottedExpr.get())
            : new ReferenceExpression(parent, dottedExpr.get().loc, names);
    }

    /** The names of a chain such as a.b.c, or null when something else than names stands in it. */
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

    /** A declaration of several variables becomes one statement each. */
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

    /** A single statement, such as the body of a loop; a declaration there declares its first variable. */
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

    /** Keeps the modifiers and annotations that the type rules read; other annotations are dropped. */
    public ModifierGroup createModifiers(List<apex.jorje.data.ast.Modifier> modifiers) {
        return new ModifierGroup(modifiers.stream()
            .flatMap(m -> Arrays.stream(ModifierTypeInfos.values())
                .filter(t -> t.toString().equalsIgnoreCase(m.toString()))
                .map(t -> new Modifier(m.loc, t)))
            .collect(Collectors.toList()));
    }
}
