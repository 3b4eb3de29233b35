/*
 * Task listener that reports the outcome of a request about one thread item to the post detail
 * activity's handler. Every outcome posts a message with what 2, the item as obj and arg2 0. arg1
 * is 1 only when the task succeeds with Boolean true, and 0 for false, error or cancel.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelin.app.PostDetailPageActivity;

public final class ReplyStatusCallback
  implements TaskListener
{

  public ReplyStatusCallback(PostDetailPageActivity postdetailpageactivity, ThreadItem threaditem)
  {
    activity = postdetailpageactivity;
    item = threaditem;
  }

  @Override
  public final void onTimeout()
  {
    // A timeout posts arg1 0, the same message a false result gives, so the handler cannot tell
    // them apart.
    activity.handler.sendMessage(activity.handler.obtainMessage(2, 0, 0, item));
  }

  @Override
  public final void onSuccess(Object obj)
  {
    // The result must be a non-null Boolean, or the cast or the unboxing throws before any message
    // is sent.
    Boolean boolean1 = (Boolean)obj;
    Handler handler1 = activity.handler;
    int i;
    Message message;
    if (boolean1.booleanValue())
      i = 1;
    else
      i = 0;
    message = handler1.obtainMessage(2, i, 0, item);
    activity.handler.sendMessage(message);
  }

  @Override
  public final void onError(Throwable throwable)
  {
    activity.handler.sendMessage(activity.handler.obtainMessage(2, 0, 0, item));
  }

  @Override
  public final void onCancel()
  {
    activity.handler.sendMessage(activity.handler.obtainMessage(2, 0, 0, item));
  }

  private PostDetailPageActivity activity;
  private ThreadItem item;
}
