package unnamed;

import com.lanvelin.app.LBSUserActivity;

/**
 * Ends a pending load-more and keeps loading enabled only while pages remain, e.g. page 2 of 3.
 */
public final class ListRefreshTask implements Runnable {

    private LBSUserActivity activity;

    public ListRefreshTask(LBSUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.loadingMore) {
            activity.pullContainer.finishLoadMore();
            activity.loadingMore = false;
        }

        if (activity.currentPage < activity.totalPages) {
            activity.pullContainer.setMore(true);
        } else {
            activity.pullContainer.setMore(false);
        }
    }
}
