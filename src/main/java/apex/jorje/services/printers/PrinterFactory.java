/*
 * Turns parsed Apex AST nodes back into source text with configurable indentation. The method
 * printer writes modifiers, return type, name and parameter list, then either a printed body or
 * ";". Statement printing recurses through blocks, adding one depth level per block. Literal
 * expressions get Apex suffixes and escapes. Each indent is the indent string repeated indentLevel
 * times for every depth level plus one.
 */
package apex.jorje.services.printers;

import apex.jorje.data.ast.*;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

public final class PrinterFactory {
  private final int indentLevel;
  private final String indent;

  PrinterFactory(int indentLevel, String indent) {
    this.indentLevel = indentLevel;
    this.indent = indent;
  }

  public Printer<Stmnt> stmntPrinter() {
    return this::print;
  }

  public Printer<MethodDecl> methodDeclPrinter() {
    // Example with indentLevel 1, indent "\t" and depth 0: a public method Integer count(Integer
    // x) whose body holds only return 1 prints "\tpublic Integer count(Integer x) {\n\t\treturn
    // 1;\n\t}". A method without a body ends in ";".
    return (method, context) -> indent(context) + modifiers(method.modifiers)
        + method.type.map(type -> type + " ").orElse("") + method.name.getValue()
        + method.parameters.stream().map(p -> p.type + " " + p.name.getValue()).collect(Collectors.joining(", ", "(", ")"))
        + method.stmnt.map(body -> " " + print(body, context)).orElse(";");
  }

  private String indent(PrintContext context) {
    // The + 1 indents top-level output once. With the (0, "") factory the result is always empty.
    return indent.repeat(indentLevel * (context.depth + 1));
  }

  private String print(Stmnt stmnt, PrintContext context) {
    if (stmnt instanceof Stmnt.BlockStmnt block) {
      // Statements inside the braces sit one level deeper than the closing brace, which uses the
      // outer context's indent.
      PrintContext inner = new PrintContext(context.depth + 1);
      return block.stmnts.stream().map(s -> indent(inner) + print(s, inner) + "\n")
          .collect(Collectors.joining("", "{\n", indent(context) + "}"));
    } else if (stmnt instanceof Stmnt.ReturnStmnt ret) {
      return "return" + ret.expr.map(e -> " " + print(e)).orElse("") + ";";
    }
    // Any statement other than a block or a return must be a variable declaration, or this cast
    // throws ClassCastException.
    VariableDecls decls = ((Stmnt.VariableDeclStmnt) stmnt).variableDecls;
    // Produces text such as "Integer a = 1, b;". The leading indent comes from the enclosing
    // block, not from here.
    return modifiers(decls.modifiers) + decls.type + " " + decls.decls.stream()
        .map(d -> d.name.getValue() + d.assignment.map(e -> " = " + print(e)).orElse(""))
        .collect(Collectors.joining(", ")) + ";";
  }

  private static String modifiers(List<Modifier> modifiers) {
    // Each modifier is followed by one space, so a non-empty list leaves a space before whatever
    // follows.
    return modifiers.stream().map(m -> m + " ").collect(Collectors.joining());
  }

  private static String print(Expr expr) {
    // Only literal expressions are accepted; any other expression kind fails this cast.
    Expr.LiteralExpr literal = (Expr.LiteralExpr) expr;
    switch (literal.type) {
      case STRING:
        // Backslashes are escaped first, so the backslashes added for quotes and newlines are not
        // doubled. For example, it's becomes 'it\'s'.
        return "'" + ((String) literal.literal).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
      case LONG:
        return literal.literal + "L";
      case DOUBLE:
        return literal.literal + "d";
      case DECIMAL:
        // toPlainString avoids exponent notation, so 1E+3 prints as 1000.
        return ((BigDecimal) literal.literal).toPlainString();
      default:
        // INTEGER prints its plain value; any other remaining literal type prints as its constant
        // name in lower case.
        return literal.type == LiteralType.INTEGER ? String.valueOf(literal.literal) : literal.type.name().toLowerCase();
    }
  }
}
