/*
 * Checked exception that keeps its message in a field returned by getErrorMessage.
 */
package unnamed;

public final class MessageException
  extends Exception
{
  private String errorMessage;

  public MessageException(String message)
  {
    super(message);
    this.errorMessage = message;
  }

  public final String getErrorMessage()
  {
    return this.errorMessage;
  }
}
