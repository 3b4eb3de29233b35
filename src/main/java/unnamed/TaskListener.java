/*
 * Outcome callbacks for a task: a timeout, success with a result, an error with its cause, or a
 * cancel.
 */
package unnamed;

public interface TaskListener {
  public abstract void onTimeout();

  public abstract void onSuccess(Object s);

  public abstract void onError(Throwable e);

  public abstract void onCancel();
}
