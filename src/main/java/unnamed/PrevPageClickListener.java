/*
 * Goes back one page on the post page activity, or toasts that it is already the first page when
 * the current tab is on page 1.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.PostDetailPageActivity;

public final class PrevPageClickListener implements View.OnClickListener {
	private PostDetailPageActivity activity;

	public PrevPageClickListener(PostDetailPageActivity paramPostDetailPageActivity) {
		this.activity = paramPostDetailPageActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Only exactly 1 is refused; page 3 goes to 2.
		if (this.activity.currentPages[this.activity.currentTab] == 1)
			Toast.makeText(this.activity, "已是第一页", Toast.LENGTH_SHORT).show();
		else
			PostDetailPageActivity.goToPage(this.activity, this.activity.currentPages[this.activity.currentTab] - 1);
	}
}
