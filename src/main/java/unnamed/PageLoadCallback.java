/*
 * Task listener for a page request in the post detail activity. Each outcome refreshes the page
 * item for the requested page and then posts a message to the activity's handler, so the result is
 * handled on the handler's thread. Success sends what 1 with the tab in arg1, the page in arg2 and
 * the result as obj. Failures send -1, -2 or -3 with the page in arg1 instead.
 */
package unnamed;

import android.os.Handler;

import com.lanvelin.app.PostDetailPageActivity;

public final class PageLoadCallback
  implements TaskListener
{

  public PageLoadCallback(PostDetailPageActivity postdetailpageactivity, int i, int j)
  {
    activity = postdetailpageactivity;
    page = i;
    tab = j;
  }

  @Override
  public final void onTimeout()
  {
    activity.refreshPageItem(page);
    // On timeout the whole list is also refreshed, which success skips.
    activity.refreshList();
    activity.handler.sendMessage(activity.handler.obtainMessage(-1, page, 1));
  }

  @Override
  public final void onSuccess(Object obj)
  {
    // The result must be a SearchParams, or the cast throws before anything is refreshed or
    // posted.
    obj = (SearchParams)obj;
    activity.refreshPageItem(page);
    Handler handler = activity.handler;
    handler.sendMessage(handler.obtainMessage(1, tab, page, obj));
  }

  @Override
  public final void onError(Throwable throwable)
  {
    activity.refreshPageItem(page);
    activity.refreshList();
    activity.handler.sendMessage(activity.handler.obtainMessage(-2, page, 1, throwable));
  }

  @Override
  public final void onCancel()
  {
    activity.refreshPageItem(page);
    activity.refreshList();
    activity.handler.sendMessage(activity.handler.obtainMessage(-3, page, 0));
  }

  private PostDetailPageActivity activity;
  private int page;
  private int tab;
}
