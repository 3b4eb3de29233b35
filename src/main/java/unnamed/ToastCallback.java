/*
 * Task listener for a favorite request whose index chooses the entries used from the activity's
 * tip arrays. Timeout, success and error each post a runnable to the activity's handler, so the
 * toasts and state changes run on the handler's thread. Cancel posts nothing.
 */
package unnamed;

import com.lanvelin.app.PostDetailPageActivity;

public final class ToastCallback
  implements TaskListener
{

  public ToastCallback(PostDetailPageActivity postdetailpageactivity, int i)
  {
    activity = postdetailpageactivity;
    index = i;
  }

  @Override
  public final void onTimeout()
  {
    activity.handler.post(new ToastRunnable(this));
  }

  @Override
  public final void onSuccess(Object obj)
  {
    obj = (Counter)obj;
    activity.handler.post(new ToastSuccessRunnable(this, ((Counter) (obj))));
  }

  @Override
  public final void onError(Throwable throwable)
  {
    activity.handler.post(new ToastErrorRunnable(this, throwable));
  }

  @Override
  public final void onCancel()
  {
  }

  final PostDetailPageActivity activity;
  final int index;
}
