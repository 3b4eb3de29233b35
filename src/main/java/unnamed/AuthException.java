/*
 * Checked exception with an optional message and no fields of its own.
 */
package unnamed;

public final class AuthException extends Exception
{
  public AuthException()
  {
  }

  public AuthException(String message)
  {
    super(message);
  }
}
