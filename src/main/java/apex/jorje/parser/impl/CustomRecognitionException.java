package apex.jorje.parser.impl;

import apex.jorje.data.errors.UserError;

import org.antlr.runtime.RecognitionException;

/** Thrown by grammar actions that reject what they matched; carries the error to report. */
public class CustomRecognitionException extends RecognitionException {
  private final UserError error;

  public CustomRecognitionException(UserError error) {
    this.error = error;
  }

  public UserError getError() {
    return error;
  }
}
