/*
 * Relays a composer task's outcome to the activity handler: an error becomes what -2 carrying the
 * throwable, a timeout what -1, and a success what 3 carrying the Boolean; a cancellation sends
 * nothing.
 */
package unnamed;

import com.lanvelin.app.PubPostActivity;

public final class PostSubmitCallback
  implements TaskListener
{
  private PubPostActivity activity;

  public PostSubmitCallback(PubPostActivity activity1)
  {
    activity = activity1;
  }

  @Override
  public final void onError(Throwable throwable)
  {
    activity.handler.sendMessage(activity.handler.obtainMessage(-2, -1, 1, throwable));
  }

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
    // A result that is not a Boolean fails the cast, so no message is sent.
    obj = (Boolean)obj;
    activity.handler.sendMessage(activity.handler.obtainMessage(3, obj));
  }
}
