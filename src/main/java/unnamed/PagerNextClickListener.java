/*
 * Click listener for the pager view that advances the current tab by one page. When the current
 * page already equals the total, as in 6 of 6, it shows a short fixed toast instead. Page 2 of 6
 * calls loadPageIfMissing with 3.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PagerNextClickListener
  implements android.view.View.OnClickListener
{

  public PagerNextClickListener(PostDetailPagerViewActivity postdetailpagerviewactivity)
  {
    activity = postdetailpagerviewactivity;
  }

  @Override
  public final void onClick(View view)
  {
    if (activity.currentPages[activity.currentTab] == activity.totalPages[activity.currentTab])
      Toast.makeText(activity,"\u5DF2\u662F\u6700\u540E\u4E00\u9875", Toast.LENGTH_SHORT).show();
    else
      PostDetailPagerViewActivity.loadPageIfMissing(activity, 1 + activity.currentPages[activity.currentTab]);
  }

  private PostDetailPagerViewActivity activity;
}
