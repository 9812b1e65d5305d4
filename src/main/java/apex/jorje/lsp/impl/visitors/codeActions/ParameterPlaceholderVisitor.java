/*
 * Records a parameter placeholder, made of a type reference and a short name, into the
 * MissingMethodScope passed along the walk, for each expression kind the visitor overrides. Every
 * handler passes the node's type to one of two setTypeRef overloads. String literals, method calls
 * and variables may supply a name from their own text. Other nodes get a one-letter name taken
 * from their type. The two-argument overload derives that letter and delegates to the
 * three-argument one, which builds the TypeRef and makes the single addPlaceholder call for the
 * node.
 */
package apex.jorje.lsp.impl.visitors.codeActions;

import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.TypeRefs;
import apex.jorje.semantic.ast.expression.ArrayLoadExpression;
import apex.jorje.semantic.ast.expression.AssignmentExpression;
import apex.jorje.semantic.ast.expression.BinaryExpression;
import apex.jorje.semantic.ast.expression.BooleanExpression;
import apex.jorje.semantic.ast.expression.CastExpression;
import apex.jorje.semantic.ast.expression.ClassRefExpression;
import apex.jorje.semantic.ast.expression.InstanceOfExpression;
import apex.jorje.semantic.ast.expression.JavaMethodCallExpression;
import apex.jorje.semantic.ast.expression.JavaVariableExpression;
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
import apex.jorje.semantic.ast.expression.SoslExpression;
import apex.jorje.semantic.ast.expression.TernaryExpression;
import apex.jorje.semantic.ast.expression.ThisVariableExpression;
import apex.jorje.semantic.ast.expression.TriggerVariableExpression;
import apex.jorje.semantic.ast.expression.VariableExpression;
import apex.jorje.semantic.ast.visitor.AstVisitor;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Each overridden visitEnd leads to exactly one placeholder on the scope for the expression it
 * handles.
 */
public class ParameterPlaceholderVisitor extends AstVisitor<MissingMethodScope> {
  @Override
  public void visitEnd(ArrayLoadExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(AssignmentExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(BinaryExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(BooleanExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(CastExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(ClassRefExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(InstanceOfExpression node, MissingMethodScope scope) {
    // The result type of an instanceof test is always Boolean, so a fixed type is used instead of
    // the node's type.
    setTypeRef(TypeInfos.BOOLEAN, scope);
  }

  @Override
  public void visitEnd(JavaMethodCallExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(JavaVariableExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(LiteralExpression node, MissingMethodScope scope) {
    TypeInfo typeInfo = node.getType();
    // A string literal whose text passes getSanitizedName becomes the name itself, for example a
    // literal reading Total Amount gives Total_Amount; any other literal falls through to a
    // one-letter name.
    if (typeInfo.getBasicType() == BasicType.STRING) {
      String name = getSanitizedName(node.getLiteral().toString());
      if (name != null) {
        setTypeRef(typeInfo, scope, name);
        return;
      }
    }

    setTypeRef(typeInfo, scope);
  }

  @Override
  public void visitEnd(MethodCallExpression node, MissingMethodScope scope) {
    // A method name passes the check only if it starts with a letter and holds just letters,
    // digits and whitespace; otherwise the one-letter fallback is used.
    String name = getSanitizedName(node.getMethodName());
    if (name != null) {
      setTypeRef(node.getType(), scope, name);
      return;
    }

    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(NewKeyValueObjectExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(NewListInitExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(NewListLiteralExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(NewMapInitExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(NewMapLiteralExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(NewObjectExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(NewSetInitExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(NewSetLiteralExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(PostfixExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(PrefixExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(ReferenceExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(SoqlExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(SoslExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(TernaryExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(ThisVariableExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(TriggerVariableExpression node, MissingMethodScope scope) {
    setTypeRef(node.getType(), scope);
  }

  @Override
  public void visitEnd(VariableExpression node, MissingMethodScope scope) {
    // The variable's identifier is used unchanged as the name, without getSanitizedName.
    setTypeRef(node.getType(), scope, node.getIdentifier().getValue());
  }

  /**
   * Derives a one-letter lowercase name from the type's Apex name, using only the segment after
   * the last dot. For example, Schema.Account gives Account and then a, and a resolved Integer
   * gives i.
   */
  private void setTypeRef(TypeInfo typeInfo, MissingMethodScope scope) {
    String name = typeInfo.getApexName();
    if (name.contains(".")) {
      String[] parts = name.split("\\.");
      name = parts[parts.length - 1];
    } else if (!typeInfo.isResolved()) {
      name = "o";
    }
    setTypeRef(typeInfo, scope, name.toLowerCase().substring(0, 1));
  }

  private void setTypeRef(TypeInfo typeInfo, MissingMethodScope scope, String placeholderName) {
    // Unresolved and null types become Object. Dotted names are split into a multi-part type
    // reference.
    TypeRef type = TypeRefs.OBJECT;
    if (typeInfo.isResolved() && typeInfo.getBasicType() != BasicType.NULL) {
      String apexName = typeInfo.getApexName();
      // For example, Schema.Account becomes a two-part reference built from Schema and Account,
      // while Integer becomes a single-name reference.
      type =
          apexName.contains(".")
              ? TypeRefBuilder.withNames(apexName.split("\\.")).build()
              : TypeRefBuilder.type(apexName);
    }

    scope.addPlaceholder(type, placeholderName);
  }

  /**
   * Accepts only text that starts with an ASCII letter followed by letters, digits or whitespace,
   * and turns each whitespace character into an underscore. For example, first name gives
   * first_name. Text that is empty, starts with a digit or holds punctuation gives null, which
   * tells callers to use the one-letter fallback.
   */
  private String getSanitizedName(String name) {
    if (name.matches("^[a-zA-Z][a-zA-Z0-9\\s]*$")) {
      return name.replaceAll("\\s", "_");
    }

    return null;
  }
}
