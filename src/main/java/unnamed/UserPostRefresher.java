package unnamed;

import com.lanvelin.app.UserPostActivity;

/**
 * Posted back to the activity once a page request ends; closes whichever pull indicator is active
 * and re-derives whether more pages exist.
 */
public final class UserPostRefresher implements Runnable {
  private UserPostActivity activity;

  public UserPostRefresher(UserPostActivity userPostActivity) {
    this.activity = userPostActivity;
  }

  @Override
  public final void run() {
    // loading marks a refresh and refreshing a load-more (UserPostLoadListener); refresh is
    // checked first, so if both flags are set only it is cleared.
    if (this.activity.loading) {
      this.activity.pullContainer.finishRefresh();
      this.activity.loading = false;
    } else if (this.activity.refreshing) {
      this.activity.pullContainer.finishLoadMore();
      this.activity.refreshing = false;
    }
    // More pages remain only while currentPage is below totalPages, e.g. 3 of 5 enables load-more,
    // 5 of 5 disables it.
    if (this.activity.currentPage < this.activity.totalPages) {
      this.activity.pullContainer.setMore(true);
    } else {
      this.activity.pullContainer.setMore(false);
    }
  }
}
