/*
 * Ends whichever pull the news list has open. A refresh is ended when newsLoading is set,
 * otherwise a load-more when myGroupsLoading is set, and the matching flag is cleared.
 */
package unnamed;

import com.lanvelin.app.GroupsActivity;

/**
 * Ends the news list's refresh or load-more and turns "more" on while pages remain.
 */
public final class GroupsRefreshUiTask implements Runnable {
    private GroupsActivity activity;

    public GroupsRefreshUiTask(GroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (GroupsActivity.isNewsLoading(this.activity)) {
            this.activity.newsList.finishRefresh();
            GroupsActivity.setNewsLoading(this.activity, false);
        } else if (GroupsActivity.isMyGroupsLoading(this.activity)) {
            this.activity.newsList.finishLoadMore();
            GroupsActivity.setMyGroupsLoading(this.activity, false);
        }
        // Element 0 of each static array holds the current page and the page count. For example,
        // page 2 of 5 keeps load-more on, and 5 of 5 turns it off.
        if (GroupsActivity.getNewsPages()[0] < GroupsActivity.getNewsTotals()[0]) {
            this.activity.newsList.setMore(true);
        } else {
            this.activity.newsList.setMore(false);
        }
    }
}
