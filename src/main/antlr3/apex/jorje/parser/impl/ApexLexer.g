lexer grammar ApexLexer;
options { tokenVocab = Apex; }

@header {
package apex.jorje.parser.impl;

import apex.jorje.data.Locations;
import apex.jorje.data.errors.SyntaxError;
import apex.jorje.data.errors.UserError;
import apex.jorje.services.exception.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
}

@members {
  private static final Map<String, Integer> KEYWORDS = new HashMap<>();

  static {
    String words = "abstract break class continue else enum extends false final for global if"
        + " implements instanceof interface new null override private protected public return"
        + " sharing static super testmethod this true virtual void while with without"
        + " select from using where and or like in by asc desc limit update";
    try {
      for (String w : words.split(" ")) {
        KEYWORDS.put(w, ApexLexer.class.getField(w.toUpperCase(Locale.ROOT)).getInt(null));
      }
    } catch (ReflectiveOperationException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  private final List<ParseException> errors = new ArrayList<>();

  public List<ParseException> getParseErrors() {
    return errors;
  }

  @Override
  public void displayRecognitionError(String[] names, RecognitionException e) {
    errors.add(ParseException.create(UserError._Syntax(SyntaxError._UnexpectedToken(
        Locations.loc(e.index, e.index + 1, e.line, e.charPositionInLine + 1),
        getCharErrorDisplay(e.c))), e));
  }
}

IDENT
  : ('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '_' | '0'..'9')*
    { Integer k = KEYWORDS.get(getText().toLowerCase(Locale.ROOT)); if (k != null) $type = k; }
  ;

INT_LIT
  : ('0'..'9')+
    ( ('l' | 'L') { $type = LONG_LIT; }
    | ('.' ('0'..'9')+ { $type = DEC_LIT; })? (('d' | 'D') { $type = DOUBLE_LIT; })?
    )
  ;

STRING_LIT
  : '\'' ('\\' . | '\'\'' | ~('\\' | '\'' | '\r' | '\n'))* '\''
    { setText(getText().substring(1, getText().length() - 1)); }
  ;

WS : (' ' | '\t' | '\r' | '\n' | '\f')+ { $channel = HIDDEN; } ;
COMMENT : '/*' (options { greedy = false; } : .)* '*/' { $channel = HIDDEN; } ;
LINE_COMMENT : '//' ~('\r' | '\n')* { $channel = HIDDEN; } ;

LPAREN : '(' ;
RPAREN : ')' ;
LCURLY : '{' ;
RCURLY : '}' ;
LBRACK : '[' ;
RBRACK : ']' ;
SEMI : ';' ;
COMMA : ',' ;
DOT : '.' ;
AT : '@' ;
COLON : ':' ;
QUESTION : '?' ;
TILDE : '~' ;
ASSIGN : '=' ;
EQ : '==' ;
EXACT_EQ : '===' ;
MAPTO : '=>' ;
BANG : '!' ;
NE : '!=' ;
EXACT_NE : '!==' ;
LTGT : '<>' ;
LT : '<' ;
LE : '<=' ;
GT : '>' ;
GE : '>=' ;
PLUS : '+' ;
PLUS_ASSIGN : '+=' ;
INC : '++' ;
MINUS : '-' ;
MINUS_ASSIGN : '-=' ;
DEC : '--' ;
STAR : '*' ;
STAR_ASSIGN : '*=' ;
DIV : '/' ;
DIV_ASSIGN : '/=' ;
BITAND : '&' ;
AND_ASSIGN : '&=' ;
LAND : '&&' ;
BITOR : '|' ;
OR_ASSIGN : '|=' ;
LOR : '||' ;
CARET : '^' ;
