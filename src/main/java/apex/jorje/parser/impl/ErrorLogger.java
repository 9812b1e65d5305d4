package apex.jorje.parser.impl;

import apex.jorje.services.exception.*;

import java.util.List;

/** Collects the errors a parse meets instead of throwing them. */
public interface ErrorLogger {
  List<ParseException> getParseErrors();

  List<InternalException> getInternalErrors();
}
