/*
 * Click listener that calls loadMore on its PullDownView. Its behaviour is the same as
 * PullDownFooterClickListener's.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.PullDownView;

public final class PullDownRefreshClickListener implements View.OnClickListener {
    private PullDownView pullDownView;

    public PullDownRefreshClickListener(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
    }

    @Override
    public final void onClick(View view) {
        this.pullDownView.loadMore();
    }
}
