/*
 * Writes each ForumThreads item of one loaded page into the groupnews table with a replace
 * statement, off the UI thread. Each row stores the fid, the latest post time, the save time and
 * the item as JSON.
 */
package unnamed;

import com.lanvelin.app.GroupsActivity;

/**
 * Background thread that stores one loaded page of the news feed in the groupnews table, one row
 * per forum.
 */
public final class GroupsSaveThread extends Thread {
    private GroupsActivity activity;
    private PagedResult paged;

    public GroupsSaveThread(GroupsActivity activity, PagedResult paged) {
        super();
        this.activity = activity;
        this.paged = paged;
    }

    @Override
    public final void run() {
        DatabaseHolder holder = DatabaseHolder.getInstance(GroupCache.getInstance(this.activity).context);
        for (Object o : this.paged.list) {
            ForumThreads news = (ForumThreads) o;
            // Stays 0 when getLatestPostTime throws NumberFormatException. The failure is only
            // logged, and the row is still written.
            long lastModify = 0;
            try {
                lastModify = news.getLatestPostTime();
            } catch (NumberFormatException e) {
                Logger.infoWithThrowable("GroupNews", "lastpost", e);
            }
            // Both times are bound as strings, and updatetime is the moment of saving in
            // milliseconds.
            holder.helper.getWritableDatabase().execSQL(
                    "replace into groupnews (fid,lastmodify,updatetime,news) values(?,?,?,?)",
                    new Object[] { Integer.valueOf(news.fid), "" + lastModify,
                            "" + System.currentTimeMillis(), ForumThreads.toJson(news) });
        }
    }
}
