package unnamed;

import com.lanvelin.app.GroupDetailActivity2;

/**
 * Ends a tab's refresh or load-more. The flags are cleared for the tab whatever tab is shown; the
 * shared pull view is touched only when the tab is the visible one.
 */
public final class GroupDetailRefreshTask implements Runnable {
    private GroupDetailActivity2 activity;
    private int tab;

    public GroupDetailRefreshTask(GroupDetailActivity2 activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final void run() {
        boolean visible = GroupDetailActivity2.getCurrentTab(this.activity) == this.tab;
        // A refresh is checked first, so when both flags are set only dataLoaded is cleared on
        // this run.
        if (this.activity.dataLoaded[this.tab]) {
            if (visible) {
                this.activity.pullDownView.finishRefresh();
            }
            this.activity.dataLoaded[this.tab] = false;
        } else if (this.activity.pending[this.tab]) {
            if (visible) {
                this.activity.pullDownView.finishLoadMore();
            }
            this.activity.pending[this.tab] = false;
        }
        if (visible) {
            // More stays on while the loaded pages are below the total. With 2 of 5 loaded it is
            // on; with 5 of 5 it is off.
            if (GroupDetailActivity2.getCurrentPages(this.activity)[this.tab]
                    < GroupDetailActivity2.getTotalPages(this.activity)[this.tab]) {
                this.activity.pullDownView.setMore(true);
            } else {
                this.activity.pullDownView.setMore(false);
            }
        }
    }
}
