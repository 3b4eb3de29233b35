/*
 * Models a forum with its counters, member status and nested sub-forums, and converts it to and
 * from JSON. fromJson reads a JSON text and recurses into each sub_forum entry, and toJson builds
 * the reverse object the same recursive way. toThreadTypesJson and parseThreadTypes form a
 * separate pair that turns a list of ThreadType into a JSON array string and back. All four catch
 * JSON errors and return whatever was built so far.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Forum {
    /**
     * Stays -1 if fromJson fails on name, because name is read before fid.
     */
    public int forumId = -1;
    public int level = 1;
    public boolean password = false;
    public String name;
    public String icon;
    public List threadList = new ArrayList();
    public int membernum;
    public String description;
    public int threads;
    public int posts;
    public int joinStatus;
    public List notices = new ArrayList();
    public int forumType = 1;
    public List subForums = new ArrayList();
    public int replynum;
    public boolean loaded;

    public Forum() {
    }

    /**
     * Returns "[]" for a null or empty list. Each element must be a ThreadType, or the cast throws
     * ClassCastException, which the JSONException catch does not stop. A JSONException partway
     * through keeps the entries written before it.
     */
    public static String toThreadTypesJson(List newList) {
        JSONArray array = new JSONArray();
        if (newList != null && !newList.isEmpty()) {
            try {
                for (Iterator iterator = newList.iterator(); iterator.hasNext(); ) {
                    ThreadType type = (ThreadType) iterator.next();
                    JSONObject obj = new JSONObject();
                    obj.put("typeid", type.typeId);
                    obj.put("typename", type.typeName);
                    array.put(obj);
                }
            } catch (JSONException e) {
            }
        }

        return array.toString();
    }


    /**
     * name and fid are required, because getString and getInt throw when they are absent. The
     * catch then returns a Forum holding only the fields read before the failure. A broken
     * sub-forum is still added, because the recursive call catches its own error and returns a
     * partial object.
     */
    public static Forum fromJson(String obj) {
        Forum forum = new Forum();

        try {
            JSONObject json = new JSONObject(obj);
            forum.name = json.getString("name");
            forum.forumId = json.getInt("fid");
            forum.password = CommonUtils.getJsonBoolean("password", json);
            forum.icon = CommonUtils.getJsonString("icon", json, null);
            forum.membernum = CommonUtils.getJsonInt("membernum", json, 0);
            forum.threads = CommonUtils.getJsonInt("threads", json, 0);
            forum.posts = CommonUtils.getJsonInt("posts", json, 0);
            forum.joinStatus = CommonUtils.getJsonInt("join_status", json, 0);
            forum.description = CommonUtils.getJsonString("description", json, "");
            forum.forumType = CommonUtils.getJsonInt("forum_type", json, 0);
            forum.replynum = CommonUtils.getJsonInt("replynum", json, 0);
            // isNull is true both when sub_forum is missing and when it holds JSON null, so either
            // case leaves subForums empty.
            if (!json.isNull("sub_forum")) {
                JSONArray subForums = json.getJSONArray("sub_forum");
                for (int i = 0; i < subForums.length(); ++i) {
                    // Each element is turned back into text because fromJson takes a string; the
                    // child call parses it again.
                    Forum subforum = fromJson(subForums.getJSONObject(i).toString());
                    forum.subForums.add(subforum);
                }
            }
        } catch (JSONException e) {
            Logger.infoWithThrowable("Group", "GET GROUP ERROR:", e);
        }

        return forum;
    }

    /**
     * The key names match fromJson so a round trip keeps the same fields. loaded, level,
     * threadList and notices are not written.
     */
    public static JSONObject toJson(Forum forum) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("fid", forum.forumId);
            obj.put("name", forum.name);
            // JSONObject.put with a null value removes the key. A Forum with a null name therefore
            // loses name, and fromJson later fails on its first read and returns a Forum with no
            // fields filled.
            obj.put("icon", forum.icon);
            obj.put("membernum", forum.membernum);
            obj.put("description", forum.description);
            obj.put("threads", forum.threads);
            obj.put("posts", forum.posts);
            obj.put("join_status", forum.joinStatus);
            obj.put("forum_type", forum.forumType);
            obj.put("password", forum.password);
            // sub_forum is written only when there are children; fromJson reads its absence back
            // as an empty list through its isNull check.
            if (!forum.subForums.isEmpty()) {
                JSONArray e = new JSONArray();
                Iterator iterator = forum.subForums.iterator();

                while (iterator.hasNext()) {
                    Forum subForum = (Forum) iterator.next();
                    e.put(toJson(subForum));
                }

                obj.put("sub_forum", e);
            }

            obj.put("replynum", forum.replynum);
        } catch (JSONException ex) {
        }

        return obj;
    }

    /**
     * Expects an array of objects with typeid and typename, the shape toThreadTypesJson writes. An
     * unparsable string gives an empty list. A bad element ends the loop, keeping the items read
     * before it.
     */
    public static List parseThreadTypes(String json) {
        ArrayList itemList = new ArrayList();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                ThreadType item = new ThreadType();
                item.typeId = obj.getInt("typeid");
                item.typeName = obj.getString("typename");
                itemList.add(item);
            }
        } catch (JSONException e) {
        }
        return itemList;
    }
}
