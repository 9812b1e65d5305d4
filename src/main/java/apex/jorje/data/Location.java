package apex.jorje.data;

/**
 * A span of source text: start index inclusive, end index exclusive, with the one-based line and
 * column of its start.
 */
public interface Location {
  int getStartIndex();

  int getEndIndex();

  int getLine();

  int getColumn();
}
