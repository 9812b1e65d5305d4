/*
 * Holds one ordering key: a field and whether it sorts descending.
 */
package apex.jorje.data.soql;

public final class OrderBy {
  public final FieldIdentifier field;
  public final boolean descending;

  public OrderBy(FieldIdentifier field, boolean descending) {
    this.field = field;
    this.descending = descending;
  }
}
