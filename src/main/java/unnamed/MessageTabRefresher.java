package unnamed;

import com.lanvelin.app.MessageActivity;

public final class MessageTabRefresher implements Runnable {

    private MessageActivity activity;

    private int tabIndex;

    public MessageTabRefresher(MessageActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void run() {
        // Does nothing if the user has moved to another tab in the meantime.
        if (MessageActivity.getCurrentTab(this.activity) == this.tabIndex) {
            // The refresh flag takes precedence. The load-more flag is cleared only when no
            // refresh was pending.
            if (this.activity.tabLoading[this.tabIndex]) {
                this.activity.pullDownView.finishRefresh();
                this.activity.tabLoading[this.tabIndex] = false;
            } else if (this.activity.tabLoaded[this.tabIndex]) {
                this.activity.pullDownView.finishLoadMore();
                this.activity.tabLoaded[this.tabIndex] = false;
            }

            // More pages remain while the current page is below the total, e.g. 2 of 5.
            if (this.activity.tabCurrentPages[this.tabIndex] < this.activity.tabTotalPages[this.tabIndex]) {
                this.activity.pullDownView.setMore(true);
            } else {
                this.activity.pullDownView.setMore(false);
            }
        }
    }
}
