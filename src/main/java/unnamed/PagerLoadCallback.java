/*
 * Task listener for a page request in the pager-based post view. Every outcome first refreshes the
 * view for the requested page. It then posts a message to the activity's handler, which carries
 * the result back to the handler's thread.
 */
package unnamed;

import android.os.Handler;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PagerLoadCallback
  implements TaskListener
{

  public PagerLoadCallback(PostDetailPagerViewActivity postdetailpagerviewactivity, int i, int j)
  {
    activity = postdetailpagerviewactivity;
    page = i;
    tab = j;
  }

  @Override
  public final void onTimeout()
  {
    activity.refreshPageView(page);
    // Timeout, error and cancel codes are -1, -2 and -3 with the page in arg1. arg2 is 1, or 0 on cancel.
    activity.handler.sendMessage(activity.handler.obtainMessage(-1, page, 1));
  }

  @Override
  public final void onSuccess(Object obj)
  {
    // Success sends what 1 with the tab in arg1 and the page in arg2, the reverse of the failure
    // messages. A result that is not a SearchParams makes this cast throw.
    obj = (SearchParams)obj;
    activity.refreshPageView(page);
    Handler handler = activity.handler;
    handler.sendMessage(handler.obtainMessage(1, tab, page, obj));
  }

  @Override
  public final void onError(Throwable throwable)
  {
    activity.refreshPageView(page);
    activity.handler.sendMessage(activity.handler.obtainMessage(-2, page, 1, throwable));
  }

  @Override
  public final void onCancel()
  {
    activity.refreshPageView(page);
    activity.handler.sendMessage(activity.handler.obtainMessage(-3, page, 0));
  }

  private PostDetailPagerViewActivity activity;
  private int page;
  private int tab;
}
