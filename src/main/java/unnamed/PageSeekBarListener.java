/*
 * Drives page jumping from a SeekBar: touching shows a page label and snaps the bar to that page's
 * position, dragging updates the labels, and releasing goes to the chosen page and hides the
 * label. Progress maps to a page through the activity's toPageIndex, with the bar's max as the
 * scale, and scaleProgress maps a page back to progress.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.lanvelin.app.PostDetailPageActivity;

public final class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private PostDetailPageActivity activity;

	public PageSeekBarListener(PostDetailPageActivity paramPostDetailPageActivity) {
		this.activity = paramPostDetailPageActivity;
	}

	@Override
	public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
		// Only user drags update the labels; progress set from code, such as the snap in
		// onStartTrackingTouch, arrives with fromUser false and is ignored.
		if (paramBoolean) {
			int max = paramSeekBar.getMax();
			int target = PostDetailPageActivity.toPageIndex(this.activity, paramInt, max);
			this.activity.pageIndexView.setText("第" + target + "页");
			this.activity.pageInfoView.setText(target + "/"
					+ this.activity.totalPages[this.activity.currentTab]);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar paramSeekBar) {
		int progress = paramSeekBar.getProgress();
		int max = paramSeekBar.getMax();
		int page = PostDetailPageActivity.toPageIndex(this.activity, progress, max);
		this.activity.pageIndexView.setVisibility(View.VISIBLE);
		this.activity.pageIndexView.setText("第" + page + "页");
		paramSeekBar.setProgress(PostDetailPageActivity.scaleProgress(this.activity, page, max));
	}

	@Override
	public final void onStopTrackingTouch(SeekBar paramSeekBar) {
		int progress = paramSeekBar.getProgress();
		int max = paramSeekBar.getMax();
		int page = PostDetailPageActivity.toPageIndex(this.activity, progress, max);
		PostDetailPageActivity.goToPage(this.activity, page);
		this.activity.pageIndexView.setVisibility(View.GONE);
	}
}
