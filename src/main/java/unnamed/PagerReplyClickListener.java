/*
 * Click listener for the pager view that requests the current page of the current tab again. A
 * missing request, or one that is cancelled or completed, allows the reload, so repeated taps
 * during a load start nothing new.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PagerReplyClickListener
  implements android.view.View.OnClickListener
{

  public PagerReplyClickListener(PostDetailPagerViewActivity postdetailpagerviewactivity)
  {
    activity = postdetailpagerviewactivity;
  }

  @Override
  public final void onClick(View view)
  {
    HttpTask httptask = activity.getCurrentRequest();
    // reload only when no request is still running
    if (httptask == null || httptask.cancelled || httptask.completed)
      PostDetailPagerViewActivity.requestPage(activity, activity.currentPages[activity.currentTab], activity.currentTab);
  }

  private PostDetailPagerViewActivity activity;
}
