package apex.jorje.data.ast;

/** The kinds of literal values. */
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
