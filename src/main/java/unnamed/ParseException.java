/*
 * Checked exception whose only constructor requires a message string.
 */
package unnamed;

public final class ParseException extends Exception {
  public ParseException(String message)
  {
    super(message);
  }
}
