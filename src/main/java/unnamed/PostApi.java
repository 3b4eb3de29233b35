/*
 * Builds form parameters for posting a new thread, replying, and loading a page of thread posts,
 * then starts an HttpTask against the matching ApiUrls address and returns it. Each call reads the
 * login token from the default PrefsStore through SessionManager's context. It then registers the
 * given listener on the task and executes it, so results arrive through that listener rather than
 * the return value.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发帖、跟帖相关api。
 *
 */
public final class PostApi
{
    /**
     * Created once by getInstance; the Context given on the first call is kept and later arguments
     * are ignored.
     */
    private static PostApi instance;
    public Context context;

    private PostApi(Context context)
    {
        this.context = context;
    }

    public static synchronized PostApi getInstance(Context context)
    {
        if (PostApi.instance == null)
            PostApi.instance = new PostApi(context);
        return PostApi.instance;
    }

    public final HttpTask newThread(int fid, int typeId, String subject, String message, File[] files, TaskListener listener)
    {
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "post_newthread");
        params.put("fid", "" + fid);
        // The one-argument URLEncoder.encode uses the platform default charset; only the free-text
        // fields are encoded, and the numeric ids go as plain digits.
        params.put("subject", URLEncoder.encode(subject));
        params.put("message", URLEncoder.encode(message));
        params.put("typeid", "" + typeId);
        SessionManager session = SessionManager.getInstance(context);
        // An empty token is sent when none has been saved.
        params.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.getPostThreadUrl(), params, files, new JsonResponseParser(9));
        // The listener is added before execute so it is in place before the task starts.
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    public final HttpTask replyThread(int threadId, String message, File[] files, TaskListener listener)
    {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "post_reply");
        params.put("tid", "" + threadId);
        params.put("message", URLEncoder.encode(message));
        SessionManager session = SessionManager.getInstance(context);
        params.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.getReplyUrl(), params, files, new JsonResponseParser(9));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * Loads one page of ten thread posts; pass -1 as authorFilter or postId to leave out authorid
     * or pid.
     */
    public final HttpTask listGroupThreads(String threadId, int postId, int pageNumber, int authorFilter, TaskListener listener)
    {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "group_thread2");
        params.put("page", "" + pageNumber);
        // Page size is fixed at 10 here, unlike the 20 used for user spaces.
        params.put("pagesize", "10");
        if (authorFilter != -1)
            params.put("authorid", "-1");
        SessionManager session = SessionManager.getInstance(context);
        params.put("token", new PrefsStore(session.context).prefs.getString("token", ""));
        // The thread id is sent under the "tid" key.
        params.put("tid", threadId);
        if (postId != -1)
            params.put("pid", "" + postId);
        HttpTask task = new HttpTask(ApiUrls.getGroupThreadUrl(), params, 1, new JsonResponseParser(8));
        task.listeners.add(listener);
        task.execute();
        return task;
    }
}
