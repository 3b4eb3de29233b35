/*
 * Runnable that shows a short toast with the favorite timeout tip chosen by the callback's index,
 * which must be a valid index into that array.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.PostDetailPageActivity;

final class ToastRunnable
  implements Runnable
{

  ToastRunnable(ToastCallback toastcallback)
  {
    callback = toastcallback;
  }

  @Override
  public final void run()
  {
    Toast.makeText(callback.activity, PostDetailPageActivity.getFavoriteTimeoutTips()[callback.index], Toast.LENGTH_SHORT).show();
  }

  private ToastCallback callback;
}
