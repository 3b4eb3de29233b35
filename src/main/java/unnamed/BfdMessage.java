/*
 * Holds one message record as public fields and converts lists of them to and from a JSON array
 * string. toJson writes a subset of the fields under lowercase keys, and fromJson reads those same
 * keys back. Conversion errors are logged rather than thrown, so callers always receive a string
 * or a list.
 */
package unnamed;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BfdMessage {
    public int id;
    public int uid;
    public String type;
    public boolean read;
    public String author;
    public int authorId;
    public String note;
    public long dateline;
    public String fromId;
    public String fromIdType;
    public String fromNum;
    public String fromAvatar;
    public String content;
    public String htmlContent;
    public Spanned richContent;
    public int msgType;
    public int peerUid;
    public String peerName;
    public String title = null;

    /**
     * Each element is cast to this class, so a list holding another type throws ClassCastException
     * out of the loop. A JSONException drops only that message, which is logged, and the loop goes
     * on. content, htmlContent, richContent, peerUid, peerName and title are never written.
     */
    public static String toJson(List messages) {
        JSONArray jsonArray = new JSONArray();
        for (Object msg : messages) {
            BfdMessage message = (BfdMessage) msg;
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", message.id);
                jsonObj.put("uid", message.uid);
                jsonObj.put("type", message.type);
                jsonObj.put("read", message.read);
                jsonObj.put("author", message.author);
                jsonObj.put("authorid", message.authorId);
                jsonObj.put("note", message.note);
                jsonObj.put("dateline", message.dateline);
                jsonObj.put("fromid", message.fromId);
                jsonObj.put("fromidtype", message.fromIdType);
                jsonObj.put("fromnum", message.fromNum);
                jsonObj.put("fromavatar", message.fromAvatar);
                jsonObj.put("msgtype", message.msgType);

                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                Logger.infoWithThrowable("BFDMessage", "getMsgList error", e);
            }
        }

        return jsonArray.toString();
    }

    /**
     * Any failure, such as malformed JSON or a non-object element, ends the loop. The messages
     * built before it are still returned, so the result is never null. The getters are given -1 as
     * the int fallback, an empty string for text, and 0 for msgtype.
     */
    public static List fromJson(String json) {
        List messages = new ArrayList();
        try {
            JSONArray clipArray = new JSONArray(json);
            for (int i = 0; i < clipArray.length(); i++) {
                JSONObject jsonObj = clipArray.getJSONObject(i);

                BfdMessage member = new BfdMessage();
                member.id = CommonUtils.getJsonInt("id", jsonObj, -1);
                member.uid = CommonUtils.getJsonInt("uid", jsonObj, -1);
                member.type = CommonUtils.getJsonString("type", jsonObj, "");
                // Every parsed message is marked read whatever the JSON holds, because the "read"
                // key written by toJson is not read back.
                member.read = true;
                member.author = CommonUtils.getJsonString("author", jsonObj, "");
                member.authorId = CommonUtils.getJsonInt("authorid", jsonObj, -1);
                member.note = CommonUtils.getJsonString("note", jsonObj, "");
                // Drop the millisecond part
                long timeTemp = (CommonUtils.getJsonLong("dateline", jsonObj) / 1000) * 1000;

                member.dateline = timeTemp;

                member.fromId = CommonUtils.getJsonString("fromid", jsonObj, "");
                member.fromIdType = CommonUtils.getJsonString("fromidtype", jsonObj, "");
                member.fromNum = CommonUtils.getJsonString("fromnum", jsonObj, "");
                member.fromAvatar = CommonUtils.getJsonString("fromavatar", jsonObj, "");

                member.msgType = CommonUtils.getJsonInt("msgtype", jsonObj, 0);
                messages.add(member);
            }
        } catch (Exception e) {
            Logger.infoWithThrowable("BFDMessage", "getMsgList error", e);
        }
        return messages;
    }


}
