package apex.jorje.data.soql;

/** One field of an ORDER BY clause. */
public final class OrderBy {
  public final FieldIdentifier field;
  public final boolean descending;

  public OrderBy(FieldIdentifier field, boolean descending) {
    this.field = field;
    this.descending = descending;
  }
}
