/*
 * Click listener that moves the post detail list to the next page of the current tab.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PostDetailPageActivity;

public final class NextPageClickListener
  implements android.view.View.OnClickListener
{

  public NextPageClickListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void onClick(View view)
  {
    // On the last page, where current equals total (for example 5 of 5), a short fixed toast is
    // shown instead. Page 3 of 5 calls goToPage with 4.
    if (activity.currentPages[activity.currentTab] == activity.totalPages[activity.currentTab])
      Toast.makeText(activity,"\u5DF2\u662F\u6700\u540E\u4E00\u9875", Toast.LENGTH_SHORT).show();
    else
      PostDetailPageActivity.goToPage(activity, 1 + activity.currentPages[activity.currentTab]);
  }

  private PostDetailPageActivity activity;
}
