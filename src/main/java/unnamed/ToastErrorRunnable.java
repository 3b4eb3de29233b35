/*
 * Runnable that shows the error toast for a failed favorite request. A DetailedException shows its
 * detail and its error message joined by a colon. Any other throwable falls back to the failure
 * tip at the callback's index, which must be a valid index into that array.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.PostDetailPageActivity;

final class ToastErrorRunnable
  implements Runnable
{

  ToastErrorRunnable(ToastCallback toastcallback, Throwable throwable1)
  {
    callback = toastcallback;
    throwable = throwable1;
  }

  @Override
  public final void run()
  {
    String s;
    if (throwable instanceof DetailedException)
      s = (new StringBuilder()).append(((DetailedException)throwable).getDetail()).append(":").append(((DetailedException)throwable).getErrorMessage()).toString();
    else
      s = PostDetailPageActivity.getFavoriteFailureTips()[callback.index];
    Toast.makeText(callback.activity, s, Toast.LENGTH_SHORT).show();
  }

  private ToastCallback callback;
  private Throwable throwable;
}
