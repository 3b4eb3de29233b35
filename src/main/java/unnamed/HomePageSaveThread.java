/*
 * Replaces the stored type-0 announcements with the activity's list, off the UI thread. It deletes
 * them first, then saves each item of announcements, cast to AnnouncementItem.
 */
package unnamed;

import com.lanvelin.app.HomePageActivity;

/**
 * Background thread that replaces the stored announcements (type 0) with the activity's list.
 */
public final class HomePageSaveThread extends Thread {
    private HomePageActivity activity;

    public HomePageSaveThread(HomePageActivity homePageActivity) {
        super();
        this.activity = homePageActivity;
    }

    @Override
    public final void run() {
        ForumPageLoader forumPageLoader = ForumPageLoader.getInstance(activity);
        // Deleting first keeps the stored set equal to the list rather than adding to old rows.
        AnnouncementDao.getInstance(forumPageLoader.context).deleteByType(0);
        for (Object item : activity.announcements) {
            AnnouncementDao.getInstance(forumPageLoader.context).saveAnnouncement((AnnouncementItem) item);
        }
    }
}
