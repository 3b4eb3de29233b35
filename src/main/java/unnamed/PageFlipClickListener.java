/*
 * On click, updates and shows the post page activity's page-index span, but only when the current
 * tab has more than one page.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.PostDetailPageActivity;

public final class PageFlipClickListener implements View.OnClickListener {
  private PostDetailPageActivity activity;

  public PageFlipClickListener(PostDetailPageActivity paramPostDetailPageActivity)
  {
    this.activity = paramPostDetailPageActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // A tab with one page, or zero, leaves the click with no effect.
    if (this.activity.totalPages[this.activity.currentTab] > 1)
    {
      PostDetailPageActivity.updatePageInfoFor(this.activity);
      PostDetailPageActivity.showPageIndexSpan(this.activity);
    }
  }
}
