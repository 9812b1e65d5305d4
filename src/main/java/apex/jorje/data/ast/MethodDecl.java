/*
 * Holds a method declaration as stored references: modifiers, an optional return type, a name,
 * parameters and an optional body. Both optional parts use Optional rather than null, so readers
 * test isPresent on type and stmnt.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

import java.util.*;

public final class MethodDecl {
  public final List<Modifier> modifiers;
  public final Optional<TypeRef> type;
  public final Identifier name;
  public final List<ParameterRef> parameters;
  public final Optional<Stmnt> stmnt;

  public MethodDecl(
      List<Modifier> modifiers, Optional<TypeRef> type, Identifier name,
      List<ParameterRef> parameters, Optional<Stmnt> stmnt) {
    this.modifiers = modifiers;
    this.type = type;
    this.name = name;
    this.parameters = parameters;
    this.stmnt = stmnt;
  }
}
