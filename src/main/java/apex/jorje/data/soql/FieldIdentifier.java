/*
 * Names a query field as a chain of identifiers linked through prefix. toString walks the chain
 * recursively, so a prefix printing a.b followed by field c prints a.b.c.
 */
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;

import java.util.Optional;

public final class FieldIdentifier {
  public final Optional<FieldIdentifier> prefix;
  public final Identifier field;

  public FieldIdentifier(Optional<FieldIdentifier> prefix, Identifier field) {
    this.prefix = prefix;
    this.field = field;
  }

  public static FieldIdentifier _FieldIdentifier(Optional<FieldIdentifier> prefix, Identifier field) {
    return new FieldIdentifier(prefix, field);
  }

  @Override
  public String toString() {
    return prefix.map(p -> p + ".").orElse("") + field.getValue();
  }
}
