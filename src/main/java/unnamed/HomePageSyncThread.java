/*
 * Writes the home page lists to the local announcement store on a background thread. With the
 * refresh flag it replaces the type 1 rows with the hot posts; with the loadMore flag it replaces
 * the type 0 rows with the announcements. Both flags can be set in one run.
 */
package unnamed;

import com.lanvelin.app.HomePageVActivity;

public final class HomePageSyncThread extends Thread {
    private HomePageVActivity activity;
    private boolean refresh;
    private boolean loadMore;

    public HomePageSyncThread(HomePageVActivity homePageActivity, boolean z, boolean z2) {
        super();
        this.activity = homePageActivity;
        this.refresh = z;
        this.loadMore = z2;
    }

    @Override
    public final void run() {
        // Deleting the stored rows first means a reload replaces them rather than adding to them.
        if (refresh) {
            ForumPageLoader forumPageLoader = ForumPageLoader.getInstance(activity);
            AnnouncementDao.getInstance(forumPageLoader.context).deleteByType(1);
            // Each post is passed to saveNewsItem together with its index in hotPosts, starting at
            // 0.
            for (int i = 0; i < activity.hotPosts.size(); i++) {
                ThreadItem threadItem = activity.hotPosts.get(i);
                AnnouncementDao.getInstance(forumPageLoader.context).saveNewsItem(i, threadItem);
            }

        }
        if (loadMore) {
            ForumPageLoader forumPageLoader = ForumPageLoader.getInstance(activity);
            AnnouncementDao.getInstance(forumPageLoader.context).deleteByType(0);
            for (AnnouncementItem announcementItem : activity.announcements) {
                AnnouncementDao.getInstance(forumPageLoader.context).saveAnnouncement(announcementItem);
            }
        }
    }
}
