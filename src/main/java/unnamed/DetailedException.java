/*
 * Checked exception holding a message, which is passed to the superclass and also kept, plus a
 * separate detail string; each has its own getter.
 */
package unnamed;

public final class DetailedException
  extends Exception
{
  private String detail;
  private String message;

  public DetailedException(String detail, String message)
  {
    super(message);
    this.message = message;
    this.detail = detail;
  }

  public final String getErrorMessage()
  {
    return this.message;
  }

  public final String getDetail()
  {
    return this.detail;
  }
}
