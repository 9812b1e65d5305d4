/*
 * Holds a parsed class, interface or enum declaration as public final fields that the constructor
 * assigns without checking. superClass is Optional, while the other parts are lists that may
 * simply be empty.
 */
package apex.jorje.data.ast;

import apex.jorje.data.*;

import java.util.*;

public final class ClassDecl {
  /**
   * Tells which of the three declaration forms this is.
   */
  public enum Kind {
    CLASS,
    INTERFACE,
    ENUM
  }

  public final Location loc;
  public final List<Modifier> modifiers;
  public final Kind kind;
  public final Identifier name;
  public final Optional<TypeRef> superClass;
  public final List<TypeRef> interfaces;
  public final List<VariableDecls> fields;
  public final List<MethodDecl> methods;
  public final List<Identifier> enumValues;
  public final Location bodyLoc;

  /**
   * Lists are stored as passed, not copied, so a caller that changes one afterward also changes
   * this declaration.
   */
  public ClassDecl(
      Location loc, List<Modifier> modifiers, Kind kind, Identifier name,
      Optional<TypeRef> superClass, List<TypeRef> interfaces, List<VariableDecls> fields,
      List<MethodDecl> methods, List<Identifier> enumValues, Location bodyLoc) {
    this.loc = loc;
    this.modifiers = modifiers;
    this.kind = kind;
    this.name = name;
    this.superClass = superClass;
    this.interfaces = interfaces;
    this.fields = fields;
    this.methods = methods;
    this.enumValues = enumValues;
    this.bodyLoc = bodyLoc;
  }
}
