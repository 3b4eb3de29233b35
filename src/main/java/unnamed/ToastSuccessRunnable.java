/*
 * Runnable that completes a successful favorite request. It toasts the success tip for the
 * callback's index and marks the post as a favorite only when the index is 1, while index 0 clears
 * it. It then stores the counter's count as the favorite id.
 */
package unnamed;

import android.widget.Toast;

import com.lanvelin.app.PostDetailPageActivity;

final class ToastSuccessRunnable
  implements Runnable
{

  ToastSuccessRunnable(ToastCallback toastcallback, Counter counter1)
  {
    callback = toastcallback;
    counter = counter1;
  }

  @Override
  public final void run()
  {
    Toast.makeText(callback.activity, PostDetailPageActivity.getFavoriteSuccessTips()[callback.index], Toast.LENGTH_SHORT).show();
    PostDetailPageActivity postdetailpageactivity = callback.activity;
    boolean flag;
    if (callback.index == 1)
      flag = true;
    else
      flag = false;
    PostDetailPageActivity.setFavorite(postdetailpageactivity, flag);
    PostDetailPageActivity.setFavoriteId(callback.activity, counter.count);
  }

  private Counter counter;
  private ToastCallback callback;
}
