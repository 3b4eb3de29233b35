/*
 * Checked exception that either carries nothing or wraps a cause throwable.
 */
package unnamed;

public final class WrappedException extends Exception
{
  public WrappedException()
  {
  }

  public WrappedException(Throwable throwable)
  {
    super(throwable);
  }
}
