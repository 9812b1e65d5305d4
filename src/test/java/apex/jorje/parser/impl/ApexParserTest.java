/*
 * Feeds source strings through the ANTLR lexer and ApexParser's compilationUnit rule, then checks
 * the data AST, its locations and the syntax errors the parser collects instead of throwing. parse
 * replaces the parser field on each call, so onlyError always refers to the latest parse.
 */
package apex.jorje.parser.impl;

import static org.junit.jupiter.api.Assertions.*;

import apex.jorje.data.ast.ClassDecl;
import apex.jorje.data.ast.Expr.*;
import apex.jorje.data.ast.NewObject.*;
import apex.jorje.data.ast.Stmnt.*;
import apex.jorje.data.errors.*;
import apex.jorje.data.soql.Query;
import apex.jorje.data.soql.QueryOption.IncludeDeleted;
import apex.jorje.data.soql.UpdateStatsOption.*;
import java.util.List;
import org.antlr.runtime.*;
import org.junit.jupiter.api.Test;

class ApexParserTest {
  private ApexParser parser;

  private ClassDecl parse(String src) throws Exception {
    parser = new ApexParser(new CommonTokenStream(new ApexLexer(new ANTLRStringStream(src))));
    return parser.compilationUnit();
  }

  private SyntaxError onlyError() {
    assertEquals(1, parser.getParseErrors().size());
    // Requires exactly one collected error and unwraps it as a syntax error; any other UserError
    // kind fails the cast.
    return ((UserError.Syntax) parser.getParseErrors().get(0).getError()).error;
  }

  @Test
  void buildsTheDataAst() throws Exception {
    ClassDecl c = parse("@IsTest PUBLIC with sharing class Foo extends Base {\n"
        + "  Map<Id, List<Account>> m = new Map<Id, List<Account>>{1 => 2};\n  void run(Integer n) {\n"
        + "    for (Integer i = 0; i < n; i++) { a.b.c = (Account) x[i]; }\n    return new Account(Name = 'it\\'s');\n  }\n}");
    assertTrue(parser.getParseErrors().isEmpty());
    // Modifiers keep their source spelling, such as PUBLIC, and "with sharing" forms a single
    // modifier.
    assertEquals("[@IsTest, PUBLIC, with sharing]", c.modifiers.toString());
    // The map literal {1 => 2} yields one pair.
    assertEquals(1, ((NewMapLiteral) ((NewExpr) c.fields.get(0).decls.get(0).assignment.get()).creator).pairs.size());
    List<?> body = ((BlockStmnt) c.methods.get(0).stmnt.get()).stmnts;
    ForLoop loop = (ForLoop) body.get(0);
    assertInstanceOf(BooleanExpr.class, loop.condition.get());
    AssignmentExpr assign = (AssignmentExpr) ((ExpressionStmnt) ((BlockStmnt) loop.stmnt).stmnts.get(0)).expr;
    VariableExpr abc = (VariableExpr) assign.left;
    // a.b.c parses as the variable c, whose dotted prefix is b.
    assertEquals("b", ((VariableExpr) abc.dottedExpr.get()).name.getValue());
    assertEquals(List.of(4, 39), List.of(abc.loc.getLine(), abc.loc.getColumn()));
    assertInstanceOf(ArrayExpr.class, ((CastExpr) assign.right).expr);
    NewExpr account = (NewExpr) ((ReturnStmnt) body.get(1)).expr.get();
    // The source holds 'it\'s', and the stored literal is the unescaped text.
    assertEquals("it's", ((LiteralExpr) ((NewKeyValue) account.creator).keyValues.get(0).value).literal);
  }

  @Test
  void collectsSyntaxErrors() throws Exception {
    parse("class A {\n  void f() {\n    Integer a = 1\n    a++;\n  }\n}");
    SyntaxError error = onlyError();
    assertEquals("Missing ';' at 'a'", error.getMessage());
    // The start index counts from 0 over the whole text. The first three lines take 10, 13 and 18
    // characters, so the a after four spaces sits at index 45, column 5.
    assertEquals(List.of(4, 5, 45), List.of(error.loc.getLine(), error.loc.getColumn(), error.loc.getStartIndex()));
    // 2147483648 is one more than the largest int, 2147483647.
    parse("class A { Integer i = 2147483648; }");
    assertEquals("syntax.illegal.integer", onlyError().key);
  }

  @Test
  void acceptsOnlyInheritedBeforeSharing() throws Exception {
    assertEquals("inherited sharing", parse("inherited sharing class A {}").modifiers.get(0).toString());
    assertTrue(parser.getParseErrors().isEmpty());
    parse("foo sharing class A {}");
    SyntaxError error = onlyError();
    // The unknown word foo before sharing is reported at column 1.
    assertEquals(List.of("syntax.unexpected.token", 1), List.of(error.key, error.loc.getColumn()));
  }

  @Test
  void parsesSoqlOptionsAndRejectsUnknownWords() throws Exception {
    // Covers a dotted field, USING SCOPE, a bind variable, ALL ROWS and both UPDATE options.
    String soql = "SELECT Owner.Name FROM Account USING SCOPE mine WHERE Id IN :ids ALL ROWS UPDATE VIEWSTAT UPDATE TRACKING";
    SoqlExpr expr = (SoqlExpr) parse("class A { Object q = [" + soql + "]; }").fields.get(0).decls.get(0).assignment.get();
    assertTrue(parser.getParseErrors().isEmpty());
    // rawQuery keeps the text between the brackets exactly as written.
    assertEquals(soql, expr.rawQuery);
    Query q = expr.query;
    assertEquals(List.of("Owner.Name", "mine"), List.of(q.selectFields.get(0).toString(), q.usingScope.get().getValue()));
    // ALL ROWS becomes the IncludeDeleted option.
    assertInstanceOf(IncludeDeleted.class, q.options.get(0));
    assertInstanceOf(UpdateViewStat.class, q.updateStats.get(0));
    assertInstanceOf(UpdateTracking.class, q.updateStats.get(1));
    for (String wrong : List.of("ALL FOO", "UPDATE FOO")) {
      String src = "class A { Object q = [SELECT Id FROM Account " + wrong + "]; }";
      parse(src);
      // The source is one line, so FOO's column is its zero-based index plus 1.
      assertEquals(src.indexOf("FOO") + 1, onlyError().loc.getColumn());
    }
  }
}
