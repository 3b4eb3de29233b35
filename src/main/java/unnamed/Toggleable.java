/*
 * Contract for objects that can be reset and can report whether they are ready.
 */
package unnamed;

public abstract interface Toggleable
{
  public abstract void reset();

  public abstract boolean isReady();
}
