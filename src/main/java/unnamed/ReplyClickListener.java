/*
 * Click listener that loads the current page of the current tab in the post detail list again. A
 * missing request, or one already cancelled or completed, allows the reload, while a running
 * request makes the click do nothing.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;

public final class ReplyClickListener
  implements android.view.View.OnClickListener
{

  public ReplyClickListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void onClick(View view)
  {
    HttpTask httptask = activity.getCurrentRequest();
    // reload only when no request is still running
    if (httptask == null || httptask.cancelled || httptask.completed)
      PostDetailPageActivity.loadPageFor(activity, activity.currentPages[activity.currentTab], activity.currentTab);
  }

  private PostDetailPageActivity activity;
}
