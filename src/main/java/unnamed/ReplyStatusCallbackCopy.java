/*
 * Task listener that turns the result of a request for one thread item into a single message for
 * the post detail activity's handler. The message has what 2, the item as obj and arg2 0. Only a
 * successful Boolean true sets arg1 to 1; a false result, an error or a cancel gives 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelin.app.PostDetailPageActivity;

public final class ReplyStatusCallbackCopy
  implements TaskListener
{

  public ReplyStatusCallbackCopy(PostDetailPageActivity postdetailpageactivity, ThreadItem threaditem)
  {
    activity = postdetailpageactivity;
    item = threaditem;
  }

  @Override
  public final void onTimeout()
  {
    // Timeout, error and cancel all post arg1 0, which looks like a false result.
    activity.handler.sendMessage(activity.handler.obtainMessage(2, 0, 0, item));
  }

  @Override
  public final void onSuccess(Object obj)
  {
    Boolean boolean1 = (Boolean)obj;
    Handler handler1 = activity.handler;
    int i;
    Message message;
    // A null result throws on unboxing and a non-Boolean throws on the cast, so no message is
    // sent.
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
