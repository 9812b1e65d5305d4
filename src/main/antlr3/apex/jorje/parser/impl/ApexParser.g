parser grammar ApexParser;
options { tokenVocab = Apex; superClass = BaseApexParser; }

@header {
package apex.jorje.parser.impl;

import apex.jorje.data.*;
import apex.jorje.data.ast.*;
import apex.jorje.data.ast.ClassDecl.Kind;
import apex.jorje.data.ast.Expr.*;
import apex.jorje.data.ast.Modifier.*;
import apex.jorje.data.ast.NewObject.*;
import apex.jorje.data.ast.Stmnt.*;
import apex.jorje.data.errors.*;
import apex.jorje.data.soql.*;
import apex.jorje.data.soql.QueryOption.LockRows;
import apex.jorje.data.soql.WhereExpr.*;
import java.util.Locale;
import java.util.Optional;
}

@members {
  Location loc(Token start) {
    Token end = input.LT(-1);
    return tokenLoc(start, end == null ? start : end);
  }

  static <T> Optional<T> opt(T t) {
    return Optional.ofNullable(t);
  }

  static <T> void add(List<T> l, T t) {
    if (t != null) {
      l.add(t);
    }
  }

  static <E extends Enum<E>> E op(Class<E> c, Token t) {
    for (E e : c.getEnumConstants()) {
      if (e.toString().equals(t.getText())) {
        return e;
      }
    }
    return null;
  }

  Expr bin(Token s, Expr l, Token o, Expr r) {
    BinaryOp b = op(BinaryOp.class, o);
    return b != null
        ? new BinaryExpr(loc(s), l, b, r)
        : new BooleanExpr(loc(s), l, op(BooleanOp.class, o), r);
  }

  void check(Identifier i, boolean ok) throws CustomRecognitionException {
    if (!ok) {
      throw new CustomRecognitionException(UserError._Syntax(
          SyntaxError._UnexpectedToken(i.getLoc(), "'" + i.getValue() + "'")));
    }
  }

  Stmnt toStmnt(Token s, VariableDecls d, Expr e) {
    return d != null ? new VariableDeclStmnt(loc(s), d) : new ExpressionStmnt(loc(s), e);
  }

  /** m is null for (args), a constructor call of any type; {values} of other types than Map or Set are a list. */
  NewObject newObject(TypeRef t, List<Expr> l, List<MapEntry> m) {
    String n = t == null || t.names.size() != 1 ? "" : t.names.get(0).getValue();
    return m == null ? new NewStandard(t, l) : n.equalsIgnoreCase("map") ? new NewMapLiteral(t, m)
        : n.equalsIgnoreCase("set") ? new NewSetLiteral(t, l) : new NewListLiteral(t, l);
  }

  static WhereExpr join(String op, List<WhereExpr> l) {
    return l.size() == 1 ? l.get(0) : new WhereCompoundExpr(op, l);
  }

  static String unescape(String s) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if ((c == '\\' || c == '\'') && i + 1 < s.length()) {
        c = s.charAt(++i);
        int k = "nrtbf".indexOf(c);
        c = k < 0 ? c : "\n\r\t\b\f".charAt(k);
      }
      b.append(c);
    }
    return b.toString();
  }
}

compilationUnit returns [ClassDecl value]
@init {
  Kind k = Kind.CLASS;
  List<TypeRef> is = new ArrayList<>();
  List<VariableDecls> fs = new ArrayList<>();
  List<MethodDecl> ms = new ArrayList<>();
  List<Identifier> es = new ArrayList<>();
}
  : m=modifiers
    ( CLASS n=ident (EXTENDS s=type)? (IMPLEMENTS types[is])? l=LCURLY member[fs, ms]*
    | INTERFACE {k = Kind.INTERFACE;} n=ident (EXTENDS types[is])? l=LCURLY member[fs, ms]*
    | ENUM {k = Kind.ENUM;} n=ident
      l=LCURLY (e=ident {es.add($e.v);} (COMMA e=ident {es.add($e.v);})*)?
    )
    r=RCURLY EOF
  ;
  finally {
    $value = new ClassDecl($n.v == null ? null : $n.v.getLoc(), $m.v, k, $n.v, opt($s.v), is, fs,
        ms, es, $l == null || $r == null ? null : tokenLoc($l, $r));
  }

member[List<VariableDecls> fs, List<MethodDecl> ms]
  : m=modifiers
    ( n=ident p=params b=block
      {ms.add(new MethodDecl($m.v, Optional.empty(), $n.v, $p.v, opt($b.v)));}
    | t=typeOrVoid
      ( n=ident p=params (b=block | SEMI)
        {ms.add(new MethodDecl($m.v, opt($t.v), $n.v, $p.v, opt($b.v)));}
      | d=decls SEMI {fs.add(new VariableDecls($m.v, $t.v, $d.v));}
      )
    )
  ;

modifiers returns [List<Modifier> v]
@init { $v = new ArrayList<>(); }
  : (m=modifier {add($v, $m.v);})*
  ;

modifier returns [Modifier v]
  : (PUBLIC | PRIVATE | PROTECTED | GLOBAL | STATIC | FINAL | ABSTRACT | VIRTUAL | OVERRIDE | TESTMETHOD)
    {$v = new KeywordModifier(loc($start), $start.getText());}
  | (w=WITH | w=WITHOUT) SHARING {$v = new KeywordModifier(loc($start), $w.text + " sharing");}
  | i=ident SHARING {validateInheritedIdentifier($i.v); $v = new KeywordModifier(loc($start), "inherited sharing");}
  | AT n=ident (LPAREN (~RPAREN)* RPAREN)? {$v = new Annotation(loc($start), $n.v);}
  ;

params returns [List<ParameterRef> v]
@init { $v = new ArrayList<>(); }
  : LPAREN (p=param {add($v, $p.v);} (COMMA p=param {add($v, $p.v);})*)? RPAREN
  ;

param returns [ParameterRef v]
  : FINAL? t=type n=ident {$v = new ParameterRef($t.v, $n.v);}
  ;

typeOrVoid returns [TypeRef v]
  : t=type {$v = $t.v;}
  | x=VOID {$v = parseType(List.of(getIdentifier($x)), List.of(), false);}
  ;

types[List<TypeRef> l]
  : t=type {add(l, $t.v);} (COMMA t=type {add(l, $t.v);})*
  ;

type returns [TypeRef v]
@init { boolean j = false; List<TypeRef> a = new ArrayList<>(); }
  : ( options { greedy = true; }
    : k=IDENT COLON {check(getIdentifier($k), "java".equalsIgnoreCase($k.text)); j = true;}
    )?
    n=qname ((LT)=> LT types[a] GT)?
    {$v = parseType(parseIdentifier($n.v), a, j);}
  ;

qname returns [Identifier v]
  : a=ident {$v = $a.v;}
    (DOT b=ident {$v = Identifiers.newIdentifier(Locations.from($v.getLoc(), $b.v.getLoc()),
        $v.getValue() + "." + $b.v.getValue());})*
  ;

ident returns [Identifier v]
@init { $v = getIdentifier(input.LT(1)); }
  : IDENT
  ;

block returns [Stmnt v]
@init { List<Stmnt> l = new ArrayList<>(); }
  : LCURLY (s=stmnt {add(l, $s.v);})* RCURLY {$v = new BlockStmnt(loc($start), l);}
  ;

stmnt returns [Stmnt v]
@init { Stmnt init = null; }
  : b=block {$v = $b.v;}
  | x=simple SEMI {$v = toStmnt($x.start, $x.d, $x.e);}
  | RETURN e=expr? SEMI {$v = new ReturnStmnt(loc($start), opt($e.v));}
  | IF LPAREN e=expr RPAREN a=stmnt (options { greedy = true; } : ELSE o=stmnt)?
    {$v = new IfElseStmnt(loc($start), $e.v, $a.v, opt($o.v));}
  | WHILE LPAREN e=expr RPAREN a=stmnt {$v = new WhileLoop(loc($start), $e.v, $a.v);}
  | FOR LPAREN
    ( (type ident COLON)=> t=type n=ident COLON e=expr RPAREN a=stmnt
      {$v = new ForEachLoop(loc($start), $t.v, $n.v, $e.v, $a.v);}
    | (x=simple {init = toStmnt($x.start, $x.d, $x.e);})? SEMI e=expr? SEMI u=expr? RPAREN a=stmnt
      {$v = new ForLoop(loc($start), opt(init), opt($e.v), opt($u.v), $a.v);}
    )
  | BREAK SEMI {$v = new BreakStmnt(loc($start));}
  | CONTINUE SEMI {$v = new ContinueStmnt(loc($start));}
  ;

simple returns [VariableDecls d, Expr e]
  : (modifiers type ident)=> m=modifiers t=type l=decls {$d = new VariableDecls($m.v, $t.v, $l.v);}
  | x=expr {$e = $x.v;}
  ;

decls returns [List<VariableDecl> v]
@init { $v = new ArrayList<>(); }
  : d=decl {add($v, $d.v);} (COMMA d=decl {add($v, $d.v);})*
  ;

decl returns [VariableDecl v]
  : n=ident (ASSIGN e=expr)? {$v = new VariableDecl($n.v, opt($e.v));}
  ;

expr returns [Expr v]
  : c=ternary {$v = $c.v;}
    ( o=(ASSIGN | PLUS_ASSIGN | MINUS_ASSIGN | STAR_ASSIGN | DIV_ASSIGN) r=expr
      {$v = new AssignmentExpr(loc($start), $v, op(AssignmentOp.class, $o), $r.v);}
    )?
  ;

ternary returns [Expr v]
  : c=orExpr {$v = $c.v;}
    (QUESTION a=expr COLON b=ternary {$v = new TernaryExpr(loc($start), $v, $a.v, $b.v);})?
  ;

orExpr returns [Expr v]
  : a=andExpr {$v = $a.v;} (o=LOR b=andExpr {$v = bin($start, $v, $o, $b.v);})*
  ;

andExpr returns [Expr v]
  : a=eqExpr {$v = $a.v;} (o=LAND b=eqExpr {$v = bin($start, $v, $o, $b.v);})*
  ;

eqExpr returns [Expr v]
  : a=relExpr {$v = $a.v;}
    (o=(EQ | NE | LTGT | EXACT_EQ | EXACT_NE) b=relExpr {$v = bin($start, $v, $o, $b.v);})*
  ;

relExpr returns [Expr v]
  : a=addExpr {$v = $a.v;}
    ( o=(LT | GT | LE | GE) b=addExpr {$v = bin($start, $v, $o, $b.v);}
    | INSTANCEOF t=type {$v = new InstanceOfExpr(loc($start), $v, $t.v);}
    )*
  ;

addExpr returns [Expr v]
  : a=mulExpr {$v = $a.v;} (o=(PLUS | MINUS) b=mulExpr {$v = bin($start, $v, $o, $b.v);})*
  ;

mulExpr returns [Expr v]
  : a=unary {$v = $a.v;} (o=(STAR | DIV) b=unary {$v = bin($start, $v, $o, $b.v);})*
  ;

unary returns [Expr v]
  : p=prefixOp e=unary
    {$v = new PrefixExpr(tokenLoc(getToken($p.v), input.LT(-1)), getValue($p.v), $e.v);}
  | (LPAREN type RPAREN castStart)=> LPAREN t=type RPAREN e=unary
    {$v = new CastExpr(loc($start), $t.v, $e.v);}
  | x=postfix {$v = $x.v;}
  ;

prefixOp returns [TokenPair<PrefixOp> v]
  : o=(BANG | MINUS | INC | DEC) {$v = tokenPair($o, op(PrefixOp.class, $o));}
  ;

castStart
  : IDENT | LPAREN | BANG | NEW | THIS | SUPER | LBRACK | literal
  ;

postfix returns [Expr v]
  : p=primary {$v = $p.v;}
    ( DOT x=access[$start, $v] {$v = $x.v;}
    | LBRACK i=expr RBRACK {$v = new ArrayExpr(loc($start), $v, $i.v);}
    )*
    (o=(INC | DEC) {$v = new PostfixExpr(loc($start), $v, op(PostfixOp.class, $o));})?
  ;

access[Token s, Expr d] returns [Expr v]
  : n=ident
    ( a=args {$v = new MethodCallExpr(loc(s), opt(d), $n.v, $a.v);}
    | {$v = new VariableExpr(loc(s), opt(d), $n.v);}
    )
  ;

primary returns [Expr v]
  : x=literal {$v = $x.v;}
  | LPAREN e=expr RPAREN {$v = $e.v;}
  | t=THIS {$v = new ThisVariableExpr(tokenLoc($t));}
    (a=args {$v = new ThisMethodCallExpr(tokenLoc($v, input.LT(-1)), $a.v);})?
  | SUPER a=args {$v = new SuperMethodCallExpr(loc($start), $a.v);}
  | (type DOT CLASS)=> c=type DOT CLASS {$v = new ClassRefExpr(loc($start), $c.v);}
  | x=access[$start, null] {$v = $x.v;}
  | NEW w=creator {$v = new NewExpr(loc($start), $w.v);}
  | LBRACK q=query RBRACK {$v = new SoqlExpr(loc($start), $q.raw, $q.v);}
  ;

args returns [List<Expr> v]
@init { $v = new ArrayList<>(); }
  : LPAREN (e=expr {add($v, $e.v);} (COMMA e=expr {add($v, $e.v);})*)? RPAREN
  ;

creator returns [NewObject v]
@init {
  List<Expr> l = new ArrayList<>();
  List<NameValue> kv = new ArrayList<>();
  List<MapEntry> me = new ArrayList<>();
}
  : t=type
    ( (LPAREN IDENT ASSIGN)=> LPAREN nameValue[kv] (COMMA nameValue[kv])* RPAREN
      {$v = new NewKeyValue($t.v, kv);}
    | a=args {$v = newObject($t.v, $a.v, null);}
    | LCURLY (entry[l, me] (COMMA entry[l, me])*)? RCURLY {$v = newObject($t.v, l, me);}
    )
  ;

nameValue[List<NameValue> l]
  : n=ident ASSIGN e=expr {l.add(new NameValue($n.v, $e.v));}
  ;

entry[List<Expr> l, List<MapEntry> m]
  : k=expr (MAPTO x=expr {m.add(new MapEntry($k.v, $x.v));} | {add(l, $k.v);})
  ;

literal returns [Expr v]
  : t=INT_LIT {$v = new LiteralExpr(tokenLoc($t), LiteralType.INTEGER, parseInteger($t));}
  | t=LONG_LIT {$v = new LiteralExpr(tokenLoc($t), LiteralType.LONG, parseLong($t));}
  | t=DOUBLE_LIT {$v = new LiteralExpr(tokenLoc($t), LiteralType.DOUBLE, parseDouble($t));}
  | t=DEC_LIT {$v = createDecimal($t);}
  | t=STRING_LIT {$v = new LiteralExpr(tokenLoc($t), LiteralType.STRING, unescape($t.text));}
  | t=TRUE {$v = new LiteralExpr(tokenLoc($t), LiteralType.TRUE, Boolean.TRUE);}
  | t=FALSE {$v = new LiteralExpr(tokenLoc($t), LiteralType.FALSE, Boolean.FALSE);}
  | t=NULL {$v = new LiteralExpr(tokenLoc($t), LiteralType.NULL, null);}
  ;

query returns [Query v, String raw]
@init {
  List<FieldIdentifier> fs = new ArrayList<>();
  List<OrderBy> ob = new ArrayList<>();
  List<QueryOption> qo = new ArrayList<>();
  List<UpdateStatsOption> us = new ArrayList<>();
}
  : SELECT f=field {add(fs, $f.v);} (COMMA f=field {add(fs, $f.v);})*
    FROM t=qname {validateSingleIdentifier($t.v);}
    (USING u=ident {check($u.v, isValidUsing($u.v));} s=ident)?
    (WHERE w=whereOr)?
    ( o=ident BY {check($o.v, "order".equalsIgnoreCase($o.v.getValue()));}
      orderBy[ob] (COMMA orderBy[ob])*
    )?
    (LIMIT x=soqlValue)?
    queryOption[qo, us]*
    {
      $raw = toString($start, input.LT(-1));
      $v = new Query(fs, $t.v, opt($s.v), opt($w.v), ob, opt($x.v), qo, us);
    }
  ;

queryOption[List<QueryOption> qo, List<UpdateStatsOption> us]
  : a=ident r=ident {add(qo, parseIncludeDeleted($a.v, $r.v));}
  | UPDATE u=ident {add(us, parseUpdateStatsOption($u.v));}
  | f=FOR UPDATE {add(qo, new LockRows(loc($f)));}
  ;

field returns [FieldIdentifier v]
  : n=qname {$v = parseFieldIdentifier($n.v);}
  ;

orderBy[List<OrderBy> l]
  : f=field (ASC | d=DESC)? {add(l, new OrderBy($f.v, $d != null));}
  ;

whereOr returns [WhereExpr v]
@init { List<WhereExpr> l = new ArrayList<>(); }
  : a=whereAnd {add(l, $a.v);} (OR a=whereAnd {add(l, $a.v);})* {$v = join("OR", l);}
  ;

whereAnd returns [WhereExpr v]
@init { List<WhereExpr> l = new ArrayList<>(); }
  : a=whereAtom {add(l, $a.v);} (AND a=whereAtom {add(l, $a.v);})* {$v = join("AND", l);}
  ;

whereAtom returns [WhereExpr v]
  : LPAREN w=whereOr RPAREN {$v = $w.v;}
  | f=field o=(ASSIGN | NE | LT | LE | GT | GE | LIKE | IN) x=soqlValue
    {$v = new WhereCompareExpr($f.v, $o.text.toUpperCase(Locale.ROOT), $x.v);}
  ;

soqlValue returns [Expr v]
  : x=literal {$v = $x.v;}
  | COLON e=expr {$v = $e.v;}
  ;
