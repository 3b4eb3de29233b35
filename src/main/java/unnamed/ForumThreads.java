/*
 * Holds one forum's header data and a list of ThreadItem entries, and converts them to and from
 * JSON text. fromJson requires every key it reads and fills threads in array order. toJson writes
 * the same keys, mapping the closed flag to 0 or 1. getLatestPostTime scans the threads for the
 * largest lastpost, read as a number.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumThreads {
    public int fid;
    public String icon;
    public int membernum;
    public String name;
    public List threads = new ArrayList();

    /**
     * Any missing key or wrong type jumps to the catch. The result keeps what was read before the
     * failure, and the thread being built at that moment is not added to the list.
     */
    public static ForumThreads fromJson(String newList) {
        ForumThreads forumThreads = new ForumThreads();

        try {
            JSONObject json = new JSONObject(newList);
            forumThreads.fid = json.getInt("fid");
            forumThreads.icon = json.getString("icon");
            forumThreads.membernum = json.getInt("membernum");
            forumThreads.name = json.getString("name");

            JSONArray threadsArray = json.getJSONArray("threads");
            for (int j = 0; j < threadsArray.length(); j++) {
                // json is reused for the current thread object; the forum-level fields have
                // already been read.
                json = threadsArray.getJSONObject(j);
                ThreadItem thread = new ThreadItem();
                thread.setTid(json.getInt("tid"));
                thread.setSubject(json.getString("subject"));
                thread.setSpecial(json.getInt("special"));
                // Any non-zero closed value, such as 2, becomes true.
                int closedInt = json.getInt("closed");
                thread.setClosed(closedInt == 0 ? false : true);
                thread.setDateline(json.getString("dateline"));
                thread.setAuthor(json.getString("author"));
                thread.setAuthorId(json.getInt("authorid"));
                thread.setViews(json.getInt("views"));
                thread.setReplies(json.getInt("replies"));
                thread.setLastPost(json.getString("lastpost"));
                thread.setLastPoster(json.getString("lastposter"));
                forumThreads.threads.add(thread);
            }
        } catch (JSONException e) {
            Logger.infoWithThrowable("GroupNews", "error", e);
        }
        return forumThreads;
    }

    /**
     * Builds the forum fields and a threads array. Any JSONException leaves the fields put so far
     * and still returns text. A null icon or name is dropped, because put with null removes the
     * key, and fromJson then fails on that missing key.
     */
    public static String toJson(ForumThreads object) {
        JSONObject json = new JSONObject();

        try {
            json.put("fid", object.fid);
            json.put("icon", object.icon);
            json.put("membernum", object.membernum);
            json.put("name", object.name);
            JSONArray threads = new JSONArray();
            Iterator iterator = object.threads.iterator();

            while (iterator.hasNext()) {
                ThreadItem item1 = (ThreadItem) iterator.next();
                JSONObject thread = new JSONObject();
                thread.put("tid", item1.getTid());
                thread.put("subject", item1.getSubject());
                thread.put("special", item1.getSpecial());
                // closed is written as 1 or 0 so that fromJson's getInt reads it back.
                int closedInt = 0;
                if (item1.isClosed()) {
                    closedInt = 1;
                }

                thread.put("closed", closedInt);
                thread.put("dateline", item1.getDateline());
                thread.put("author", item1.getAuthor());
                thread.put("authorid", item1.getAuthorId());
                thread.put("views", item1.getViews());
                thread.put("replies", item1.getReplies());
                thread.put("lastpost", item1.getLastPost());
                thread.put("lastposter", item1.getLastPoster());
                threads.put(thread);
            }

            json.put("threads", threads);
        } catch (JSONException e) {
        }

        return json.toString();
    }

    /**
     * Returns 0 for an empty list. Each lastpost must parse as a decimal long: threads with "5"
     * and "9" give 9. A null or non-numeric lastpost throws NumberFormatException out of this
     * method. Negative values never win, because the scan starts from 0.
     */
    public final long getLatestPostTime() {
        long latestPostTime = 0;

        Iterator iterator = this.threads.iterator();

        while (iterator.hasNext()) {
            ThreadItem item = (ThreadItem) iterator.next();
            latestPostTime = latestPostTime < Long.valueOf(item.getLastPost()).longValue() ? Long.valueOf(item.getLastPost()).longValue() : latestPostTime;
        }

        return latestPostTime;
    }
}
