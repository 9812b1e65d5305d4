/*
 * Carries a parser UserError inside an ANTLR RecognitionException so it can be thrown along
 * ANTLR's error paths and read back through getError.
 */
package apex.jorje.parser.impl;

import apex.jorje.data.errors.UserError;

import org.antlr.runtime.RecognitionException;

public class CustomRecognitionException extends RecognitionException {
  private final UserError error;

  public CustomRecognitionException(UserError error) {
    this.error = error;
  }

  public UserError getError() {
    return error;
  }
}
