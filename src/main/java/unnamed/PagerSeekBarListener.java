/*
 * Page-picking seek bar for the pager detail screen: progressToPage turns progress into a page
 * number that pageIndexView shows while dragging, and computeProgress snaps the thumb back onto
 * that page's position. Releasing the bar loads that page and schedules the page index span to
 * hide.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.lanvelin.app.PostDetailPagerViewActivity;

public final class PagerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Package-private so HidePageIndicatorRunnable can reach the activity.
     */
    final PostDetailPagerViewActivity activity;

    public PagerSeekBarListener(PostDetailPagerViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code, including the snaps below, skips the label update.
        if (fromUser) {
            int max = seekBar.getMax();
            int page = PostDetailPagerViewActivity.progressToPage(this.activity, progress, max);
            this.activity.pageIndexView.setText("\u7b2c" + page + "\u9875");
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        int page = PostDetailPagerViewActivity.progressToPage(this.activity, progress, max);
        this.activity.pageIndexView.setVisibility(View.VISIBLE);
        this.activity.pageIndexView.setText("\u7b2c" + page + "\u9875");
        seekBar.setProgress(PostDetailPagerViewActivity.computeProgress(this.activity, page, max));
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        int page = PostDetailPagerViewActivity.progressToPage(this.activity, progress, max);
        seekBar.setProgress(PostDetailPagerViewActivity.computeProgress(this.activity, page, max));
        PostDetailPagerViewActivity.loadPageIfMissing(this.activity, page);
        this.activity.pageIndexView.setVisibility(View.GONE);
        // pageIndexView hides at once, while pageIndexSpan hides 2000 ms later through
        // HidePageIndicatorRunnable.
        seekBar.postDelayed(new HidePageIndicatorRunnable(this), 2000L);
    }
}
