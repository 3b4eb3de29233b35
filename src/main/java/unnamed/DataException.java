/*
 * Checked exception with an optional message and no fields of its own.
 */
package unnamed;

public final class DataException extends Exception
{
  public DataException()
  {
  }

  public DataException(String message)
  {
    super(message);
  }
}
