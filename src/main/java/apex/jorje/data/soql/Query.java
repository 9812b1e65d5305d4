/*
 * Holds a parsed query with one field per clause: Optional for clauses that may be missing and
 * lists for repeatable ones. limit is an Expr, so it can be a literal or any other expression, and
 * where is the root of a WhereExpr tree.
 */
package apex.jorje.data.soql;

import apex.jorje.data.Identifier;
import apex.jorje.data.ast.Expr;

import java.util.*;

public final class Query {
  public final List<FieldIdentifier> selectFields;
  public final Identifier from;
  public final Optional<Identifier> usingScope;
  public final Optional<WhereExpr> where;
  public final List<OrderBy> orderBy;
  public final Optional<Expr> limit;
  public final List<QueryOption> options;
  public final List<UpdateStatsOption> updateStats;

  public Query(
      List<FieldIdentifier> selectFields, Identifier from, Optional<Identifier> usingScope,
      Optional<WhereExpr> where, List<OrderBy> orderBy, Optional<Expr> limit,
      List<QueryOption> options, List<UpdateStatsOption> updateStats) {
    this.selectFields = selectFields;
    this.from = from;
    this.usingScope = usingScope;
    this.where = where;
    this.orderBy = orderBy;
    this.limit = limit;
    this.options = options;
    this.updateStats = updateStats;
  }
}
