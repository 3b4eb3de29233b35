/*
 * Task listener that turns the outcome of a composer request into messages on the activity's
 * handler, so the results are handled on that handler's thread.
 */
package unnamed;

import com.lanvelin.app.PubPostActivity;

public final class PostSendCallback
  implements TaskListener
{
  private PubPostActivity activity;

  public PostSendCallback(PubPostActivity activity1)
  {
    activity = activity1;
  }

  @Override
  public final void onError(Throwable throwable)
  {
    // what -1 is timeout and -2 error, both with arg1 -1 and arg2 1; 3 carries the Boolean result.
    activity.handler.sendMessage(activity.handler.obtainMessage(-2, -1, 1, throwable));
  }

  /**
   * A cancellation sends no message, so the handler hears nothing about it.
   */
  @Override
  public final void onCancel()
  {
  }

  @Override
  public final void onTimeout()
  {
    activity.handler.sendMessage(activity.handler.obtainMessage(-1, -1, 1));
  }

  @Override
  public final void onSuccess(Object obj)
  {
    // A result that is not a Boolean throws ClassCastException here, before any message is sent.
    obj = (Boolean)obj;
    activity.handler.sendMessage(activity.handler.obtainMessage(3, obj));
  }
}
