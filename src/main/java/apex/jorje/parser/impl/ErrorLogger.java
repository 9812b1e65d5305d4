/*
 * Exposes the parse errors and the internal errors collected while parsing, as separate lists.
 */
package apex.jorje.parser.impl;

import apex.jorje.services.exception.*;

import java.util.List;

public interface ErrorLogger {
  List<ParseException> getParseErrors();

  List<InternalException> getInternalErrors();
}
