/*
 * Tags which kind of literal a LiteralExpr carries, including true, false and null.
 */
package apex.jorje.data.ast;

public enum LiteralType {
  STRING,
  INTEGER,
  LONG,
  DOUBLE,
  DECIMAL,
  TRUE,
  FALSE,
  NULL
}
