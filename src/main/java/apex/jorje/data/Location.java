/*
 * Describes a source span by its start and end index, plus line and column.
 */
package apex.jorje.data;

public interface Location {
  int getStartIndex();

  int getEndIndex();

  int getLine();

  int getColumn();
}
