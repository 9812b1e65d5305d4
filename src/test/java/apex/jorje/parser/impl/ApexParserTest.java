package apex.jorje.parser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apex.jorje.data.ast.ClassDecl;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.Expr.*;
import apex.jorje.data.ast.NewObject.*;
import apex.jorje.data.ast.Stmnt.*;
import apex.jorje.data.ast.TypeRef.JavaTypeRef;
import apex.jorje.data.errors.SyntaxError;
import apex.jorje.data.errors.UserError;
import apex.jorje.data.soql.Query;
import apex.jorje.data.soql.QueryOption.IncludeDeleted;
import apex.jorje.data.soql.UpdateStatsOption.*;
import java.util.List;
import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.junit.jupiter.api.Test;

class ApexParserTest {
  private ApexParser parser;

  private ClassDecl parse(String src) throws Exception {
    parser = new ApexParser(new CommonTokenStream(new ApexLexer(new ANTLRStringStream(src))));
    return parser.compilationUnit();
  }

  private SyntaxError onlyError() {
    assertEquals(1, parser.getParseErrors().size());
    return ((UserError.Syntax) parser.getParseErrors().get(0).getError()).error;
  }

  @Test
  void buildsTheDataAst() throws Exception {
    ClassDecl c = parse("@IsTest PUBLIC with sharing class Foo extends Base implements java:a.B {\n"
        + "  Map<Id, List<Account>> m = new Map<Id, List<Account>>{1 => 2};\n"
        + "  Foo() { this(1); }\n"
        + "  void run(Integer n) {\n"
        + "    for (Integer i = 0; i < n; i++) { a.b.c = (Account) x[i]; }\n"
        + "    return new Account(Name = 'it\\'s', Phone = 1L);\n"
        + "  }\n}");
    assertTrue(parser.getParseErrors().isEmpty());
    assertEquals("[@IsTest, PUBLIC, with sharing]", c.modifiers.toString());
    assertInstanceOf(JavaTypeRef.class, c.interfaces.get(0));
    assertEquals("Map<Id, List<Account>>", c.fields.get(0).type.toString());
    NewExpr map = (NewExpr) c.fields.get(0).decls.get(0).assignment.get();
    assertEquals(1, ((NewMapLiteral) map.creator).pairs.size());

    assertTrue(c.methods.get(0).type.isEmpty());
    assertInstanceOf(ThisMethodCallExpr.class,
        ((ExpressionStmnt) ((BlockStmnt) c.methods.get(0).stmnt.get()).stmnts.get(0)).expr);

    List<Stmnt> body = ((BlockStmnt) c.methods.get(1).stmnt.get()).stmnts;
    ForLoop loop = (ForLoop) body.get(0);
    assertInstanceOf(VariableDeclStmnt.class, loop.init.get());
    assertInstanceOf(BooleanExpr.class, loop.condition.get());
    assertInstanceOf(PostfixExpr.class, loop.update.get());
    ExpressionStmnt stmnt = (ExpressionStmnt) ((BlockStmnt) loop.stmnt).stmnts.get(0);
    AssignmentExpr assign = (AssignmentExpr) stmnt.expr;
    VariableExpr abc = (VariableExpr) assign.left;
    assertEquals("b", ((VariableExpr) abc.dottedExpr.get()).name.getValue());
    assertEquals(5, abc.loc.getLine());
    assertEquals(39, abc.loc.getColumn());
    assertEquals(5, abc.loc.getEndIndex() - abc.loc.getStartIndex());
    assertInstanceOf(ArrayExpr.class, ((CastExpr) assign.right).expr);

    NewExpr account = (NewExpr) ((ReturnStmnt) body.get(1)).expr.get();
    List<NameValue> values = ((NewKeyValue) account.creator).keyValues;
    assertEquals("it's", ((LiteralExpr) values.get(0).value).literal);
    assertEquals(1L, ((LiteralExpr) values.get(1).value).literal);
  }

  @Test
  void collectsMissingSemicolonWithItsSymbol() throws Exception {
    parse("class A {\n  void f() {\n    Integer a = 1\n    a++;\n  }\n}");
    SyntaxError error = onlyError();
    assertEquals("Missing ';' at 'a'", error.getMessage());
    assertEquals(4, error.loc.getLine());
    assertEquals(5, error.loc.getColumn());
  }

  @Test
  void rejectsIntegerPastIntRange() throws Exception {
    parse("class A { Integer i = 2147483648; }");
    assertEquals("syntax.illegal.integer", onlyError().key);
  }

  @Test
  void acceptsOnlyInheritedBeforeSharing() throws Exception {
    ClassDecl c = parse("inherited sharing class A {}");
    assertTrue(parser.getParseErrors().isEmpty());
    assertEquals("inherited sharing", c.modifiers.get(0).toString());

    parse("foo sharing class A {}");
    SyntaxError error = onlyError();
    assertEquals("syntax.unexpected.token", error.key);
    assertEquals(1, error.loc.getColumn());
  }

  @Test
  void parsesSoqlOptionsAndRejectsUnknownWords() throws Exception {
    String soql = "SELECT Owner.Name FROM Account USING SCOPE mine WHERE Id IN :ids"
        + " ALL ROWS UPDATE VIEWSTAT UPDATE TRACKING";
    ClassDecl c = parse("class A { Object q = [" + soql + "]; }");
    assertTrue(parser.getParseErrors().isEmpty());
    SoqlExpr expr = (SoqlExpr) c.fields.get(0).decls.get(0).assignment.get();
    assertEquals(soql, expr.rawQuery);
    Query q = expr.query;
    assertEquals("Owner.Name", q.selectFields.get(0).toString());
    assertEquals("mine", q.usingScope.get().getValue());
    assertInstanceOf(IncludeDeleted.class, q.options.get(0));
    assertInstanceOf(UpdateViewStat.class, q.updateStats.get(0));
    assertInstanceOf(UpdateTracking.class, q.updateStats.get(1));

    for (String wrong : List.of("ALL FOO", "UPDATE FOO")) {
      String src = "class A { Object q = [SELECT Id FROM Account " + wrong + "]; }";
      parse(src);
      assertEquals(src.indexOf("FOO") + 1, onlyError().loc.getColumn());
    }
  }
}
