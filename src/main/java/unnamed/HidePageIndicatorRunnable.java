package unnamed;

import android.view.View;

final class HidePageIndicatorRunnable implements Runnable {
    private PageSeekBarListener2 listener;

    HidePageIndicatorRunnable(PageSeekBarListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Runs after the delay from the seek listener's release handler.
        this.listener.activity.pageIndexSpan.setVisibility(View.GONE);
    }
}
