/*
 * Holds either a value or an error message. A non-null error marks failure, so get throws
 * IllegalStateException carrying that message instead of returning the value.
 */
package apex.common.base;

public final class Result<T> {
  private final T value;
  private final String error;

  private Result(T value, String error) {
    this.value = value;
    this.error = error;
  }

  /**
   * A null value still counts as success, because only the error field decides isError.
   */
  public static <T> Result<T> value(T value) {
    return new Result<>(value, null);
  }

  public static <T> Result<T> error(String error) {
    return new Result<>(null, error);
  }

  public boolean isError() {
    return error != null;
  }

  public String getError() {
    return error;
  }

  public T get() {
    if (isError()) {
      throw new IllegalStateException(error);
    }
    return value;
  }
}
