/*
 * Click listener that calls loadMore on its PullDownView directly, without any of the bottom or
 * idle checks the scroll listeners make.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.PullDownView;

public final class PullDownFooterClickListener implements View.OnClickListener {
    private PullDownView pullDownView;

    public PullDownFooterClickListener(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
    }

    @Override
    public final void onClick(View view) {
        this.pullDownView.loadMore();
    }
}
