/*
 * Singleton around the app's SharedPreferences and a local user table that keeps the signed-in
 * user's state: token, uid, profile, credits, unread counts, screen size and sign-in state. Save
 * methods commit each key straight away, and some then send a broadcast so other parts of the app
 * can re-read the prefs. Network methods build a parameter map with the stored token, create an
 * HttpTask against an ApiUrls address, attach the listener and execute it. User profiles are
 * cached in a SQLite table reached through MedalJsonConverter's helper, and loadUser and saveUser
 * share the same column mapping.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理当前用户信息，如用户头像、用户名、用户uid等。
 *
 */
public final class SessionManager
{
    /**
     * Set by the first getInstance call; the Context from that call is the one every method uses.
     */
    private static SessionManager instance;
    public Context context;

    private SessionManager(Context context)
    {
        this.context = context;
    }

    /**
     * 检查更新。
     */
    public static HttpTask checkUpdate(String versionName, String appId, TaskListener listener)
    {
        // A HashMap, so parameter order is not kept, unlike the LinkedHashMap used by most other
        // requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("client", "android");
        params.put("version", "" + versionName);
        params.put("appid", appId);
        // Static and token-free, so it can run before any login.
        HttpTask task = new HttpTask(ApiUrls.getUpdateUrl(), params, 1, new JsonResponseParser(15));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    public static synchronized SessionManager getInstance(Context context)
    {
        if (SessionManager.instance == null)
            SessionManager.instance = new SessionManager(context);
        return SessionManager.instance;
    }

    /**
     * Looks up the status bar dimension resource id among the system resources; 0 when there is
     * none.
     */
    private static int statusBarHeight()
    {
        int height = 0;
        try
        {
            height = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        }
        catch (Exception e)
        {
        }
        return height;
    }

    /**
     * 读取用户id为{@code uid}所代表的用户的用户资料。
     * @param uid 用户uid
     * @return {@code uid}属性为{@code uid}的UserProfile对象
     */
    public final UserProfile loadUser(int uid)
    {
        // The user table lives in the database opened by MedalJsonConverter's helper.
        MedalJsonConverter converter = MedalJsonConverter.getInstance(this.context);
        UserProfile user = null;

        SQLiteDatabase db = converter.helper.getWritableDatabase();
        // uid is bound as a query argument rather than concatenated into the SQL.
        Cursor cursor = db.rawQuery("select * from user where uid=?", new String[] { "" + uid });

        // Only the first matching row is read; with no row the method returns null.
        if (cursor.moveToNext())
        {
            user = new UserProfile();
            user.uid = cursor.getInt(cursor.getColumnIndex("uid"));
            user.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            user.username = cursor.getString(cursor.getColumnIndex("uname"));
            user.email = cursor.getString(cursor.getColumnIndex("email"));
            // Note the crossover: score fills extCredits2 and sapphirenum fills extCredits1, and
            // saveUser writes them back the same way.
            user.extCredits2 = cursor.getInt(cursor.getColumnIndex("score"));
            user.extCredits1 = cursor.getInt(cursor.getColumnIndex("sapphirenum"));
            user.followerCount = cursor.getInt(cursor.getColumnIndex("followernum"));
            user.followingCount = cursor.getInt(cursor.getColumnIndex("followingnum"));
            user.gender = cursor.getInt(cursor.getColumnIndex("gender"));
            user.department = cursor.getString(cursor.getColumnIndex("department"));
            user.constellation = cursor.getString(cursor.getColumnIndex("constellation"));

            // medallist holds the medals as text, which MedalJsonConverter turns into objects
            // appended to the profile's list.
            String medalText = cursor.getString(cursor.getColumnIndex("medallist"));
            user.medalList.addAll(MedalJsonConverter.parseMedals(medalText));
        }
        
        cursor.close();
        return user;
    }

    /**
     * 读取用户个人信息。
     * @param uid 用户uid
     * @param pageNumber 当前页码
     * @return HttpTask
     */
    public final HttpTask loadUserSpace(int uid, int pageNumber, TaskListener listener)
    {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "user_space");
        params.put("uid", "" + uid);
        params.put("page", "" + pageNumber);
        params.put("pagesize", "20");
        params.put("token",
                new PrefsStore(this.context).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.getUserSpaceUrl(), params,
                1, new JsonResponseParser(12));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * 关注或取消关注指定用户。
     * @param uid 用户uid
     * @param followFlag 关注状态
     * @return HttpTask
     */
    public final HttpTask setUserFriend(int uid, String followFlag, TaskListener listener)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "user_friend");
        params.put("uid", "" + uid);
        params.put("token", new PrefsStore(this.context).prefs.getString("token", ""));
        // followFlag is sent unchanged as the op value, so the caller picks the server operation.
        params.put("op", followFlag);
        HttpTask task = new HttpTask(ApiUrls.getUserFriendUrl(), params, 1, new JsonResponseParser(16));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * 读取指定用户的好友列表。
     * @param uid 用户uid
     * @return HttpTask
     */
    public final HttpTask loadFriendList(int uid, TaskListener listener)
    {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mod", "user_friend");
        params.put("op", "group");
        params.put("uid", "" + uid);
        params.put("token", new PrefsStore(this.context).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.getUserGroupsUrl(), params, 1, new JsonResponseParser(17));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    public final HttpTask sendTip(String type, TaskListener listener)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mod", "tip");
        params.put("type", type);
        // -1 is sent as uid when no login has been saved.
        params.put("uid", "" + new PrefsStore(this.context).prefs.getInt("uid", -1));
        params.put("token",
                new PrefsStore(this.context).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.getTipUrl(), params,
                1, new JsonResponseParser(25));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * 保存用户未读消息数目。
     * @param pmCount 私信数目
     * @param systemMessageCount 系统消息数目
     * @param anounceCount 公告数目。
     */
    public final void saveUnreadCount(int pmCount, int systemMessageCount, int anounceCount)
    {
        PrefsStore prefs = new PrefsStore(this.context);
        // Order is system, pm, announce, announce; e.g. pm 3, system 1 and announce 2 give
        // "1_3_2_2".
        String text = systemMessageCount + "_" + pmCount + "_" + anounceCount + "_" + anounceCount;
        prefs.prefs.edit().putString("unreadmsgcount", text).commit();
        // commit() writes synchronously, so receivers of this broadcast can read the new counts at
        // once.
        Intent intent = new Intent("com.bfd.app.action.onunreadmsg_changed");
        this.context.sendBroadcast(intent);
    }

    public final void saveScreenSize(Activity context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // When the lookup returns 0, getDimensionPixelSize receives an invalid resource
        // id.
        int sbHeight = context.getResources().getDimensionPixelSize(statusBarHeight());
        PrefsStore prefs = new PrefsStore(this.context);
        // Height excludes the status bar; e.g. a 1080x1920 display with a 72 px status bar stores
        // "1080_1848".
        String text = dm.widthPixels + "_" + (dm.heightPixels - sbHeight);
        prefs.prefs.edit().putString("screensize", text).commit();
    }

    /**
     * 保存用户金钱数量。
     * @param sapphire 蓝宝石数量
     * @param gold 金币数量
     */
    public final void saveExtCredits(String sapphire, String gold)
    {
        PrefsStore prefs = new PrefsStore(this.context);
        // Null or empty values are skipped, keeping the stored value; sapphire goes to extcreits1
        // and gold to extcreits2.
        if (!TextUtils.isEmpty(sapphire))
            prefs.prefs.edit().putString("extcreits1", sapphire).commit();
        if (!TextUtils.isEmpty(gold))
            prefs.prefs.edit().putString("extcreits2", gold).commit();
    }

    /**
     * 保存用户登录信息。
     * @param entry 包含用户登录信息的对象
     */
    public final void saveLogin(CacheEntry entry)
    {
        // The entry's key is the login token, and expireTime is the ttd that isLoggedIn compares
        // with the clock.
        String token = entry.key;
        long ttd = entry.expireTime;
        PrefsStore prefs = new PrefsStore(this.context);
        // The token and ttd, then uname, uid and groupid, then the JSON profile under myinfo are
        // each committed on their own.
        prefs.prefs.edit().putString("token", token).commit();
        prefs.prefs.edit().putLong("ttd", ttd).commit();
        int uid = entry.value.uid;
        String uname = entry.value.username;
        int groupId = entry.value.groupId;
        prefs = new PrefsStore(this.context);
        prefs.prefs.edit().putString("uname", uname).commit();
        prefs.prefs.edit().putInt("uid", uid).commit();
        prefs.prefs.edit().putInt("groupid", groupId).commit();
        UserProfile userProfile = entry.value;
        prefs = new PrefsStore(this.context);
        String userProfileText = UserProfile.toJson(userProfile);
        prefs.prefs.edit().putString("myinfo", userProfileText).commit();

        // Sent after all commits, so a receiver sees the full new login state.
        Intent intent = new Intent("com.bfd.app.action.loginstatechanged");
        this.context.sendBroadcast(intent);
    }

    /**
     * 保存或更新用户信息。
     * @param user UserProfile对象
     */
    public final void saveUser(UserProfile user)
    {
        boolean exist = false;
        MedalJsonConverter converter = MedalJsonConverter.getInstance(this.context);

        // A null user or a negative uid is ignored, and nothing is written.
        if (user == null || user.uid < 0)
            return;

        SQLiteDatabase db = converter.helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from user where uid=?", new String[] { "" + user.uid });
        // Whether a row with this uid exists decides between update and insert, so saving the same
        // user twice updates one row.
        if (cursor.moveToNext())
            exist = true;
        cursor.close();

        if (exist)
        {
            if (user == null || user.uid < 0)
                return;

            SQLiteDatabase write = converter.helper.getWritableDatabase();
            // Values bind in the same order as the placeholders, with uid last for the where
            // clause; medals are stored as JSON text.
            write.execSQL("update user set avatar=?,uname=?,email=?,score=?,sapphirenum=?," +
                    "followernum=?,followingnum=?,gender=?,department=?,constellation=?,medallist=? where uid=?",

                    new Object[] { user.avatar, user.username, user.email, user.extCredits2, user.extCredits1,
                            user.followerCount, user.followingCount, user.gender, user.department,
                            user.constellation, MedalJsonConverter.toJson(user.medalList), user.uid });
        }
        else
        {
            SQLiteDatabase write = converter.helper.getWritableDatabase();
            write.execSQL(
                    "insert into user (avatar,uname,email,score,sapphirenum,followernum,followingnum,gender," +
                    "department,constellation,medallist,uid) values (?,?,?,?,?,?,?,?,?,?,?,?)",

                    new Object[] { user.avatar, user.username, user.email, user.extCredits2, user.extCredits1,
                        user.followerCount, user.followingCount, user.gender, user.department,
                        user.constellation, MedalJsonConverter.toJson(user.medalList), user.uid });
        }
    }

    public final void broadcastFriendChange(UserProfile user, String newState)
    {
        // Carries the new follow state and the user's uid; user must be non-null.
        Intent intent = new Intent("action_friendlistchanged");
        intent.putExtra("follow", newState);
        intent.putExtra("uid", user.uid);
        this.context.sendBroadcast(intent);
    }

    /**
     * 检测用户是否已登录。
     * @return 如果已登录返回{@code true}，否则返回{@code false}
     */
    public final boolean isLoggedIn()
    {
        PrefsStore prefs = new PrefsStore(this.context);
        // True only when a uid other than -1 and a non-empty token are stored and the saved ttd is
        // at most 10,800,000 ms after now; e.g. a ttd five hours ahead gives false, while a ttd in
        // the past passes.
        return prefs.prefs.getInt("uid", -1) != -1
                && !TextUtils.isEmpty(prefs.prefs.getString("token", null))
                && prefs.prefs.getLong("ttd", 0) - System.currentTimeMillis() <= 10800000L;
    }

    public final int getScreenWidth()
    {
        String screensize = new PrefsStore(this.context).prefs.getString("screensize", "");
        // Requires saveScreenSize to have run: with nothing stored the split yields [""] and
        // Integer.valueOf throws NumberFormatException.
        String width = screensize.split("_")[0];
        return Integer.valueOf(width);
    }

    /**
     * 发送私信。
     * @param toUserId 私信接收者的uid
     * @param message 私信内容
     * @return HttpTask
     */
    public final HttpTask sendMessage(int toUserId, String message, TaskListener listener)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + toUserId);
        // The recipient goes as uid; the mod is already part of the send-pm address.
        params.put("message", URLEncoder.encode(message));
        params.put("token", new PrefsStore(this.context).prefs.getString("token", ""));
        HttpTask task = new HttpTask(ApiUrls.getSendPmUrl(), params, 2, new JsonResponseParser(9));
        task.listeners.add(listener);
        task.execute();
        return task;
    }

    /**
     * 保存用户签到状态并发送广播。
     * @param signState 当前用户签到状态
     */
    public final void saveSignState(int signState)
    {
        // The broadcast is sent before the two prefs are written, so a receiver that reads
        // sign_state straight away may still get the old value.
        Intent intent = new Intent("com.bfd.app.action.signstatechanged");
        intent.putExtra("signstate", signState);
        this.context.sendBroadcast(intent);

        long signTimestamp = System.currentTimeMillis();
        PrefsStore prefs = new PrefsStore(this.context);
        prefs.prefs.edit().putInt("sign_state", signState).commit();
        prefs.prefs.edit().putLong("sign_timestamp", signTimestamp).commit();
    }

    public final int getScreenHeight()
    {
        String screensize = new PrefsStore(this.context).prefs.getString("screensize", "");
        // With nothing stored the split has one element, so index 1 throws
        // ArrayIndexOutOfBoundsException.
        String height = screensize.split("_")[1];
        return Integer.valueOf(height);
    }

    public final boolean isSignedToday() throws EmptyException
    {
        boolean signed = false;
        PrefsStore prefs = new PrefsStore(this.context);

        // Both values default to 0 when saveSignState has never run, which falls into the
        // exception branch.
        int signState = prefs.prefs.getInt("sign_state", 0);
        long signTimestamp = prefs.prefs.getLong("sign_timestamp", 0);
        if (signState == 2) // signed
        {
            // Compares calendar days in the default time zone, so a sign-in at 23:59 counts as not
            // today one minute later.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            signed = format.format(new Date()).equals(format.format(new Date(signTimestamp)));
        }
        else if (signState == 1) // not signed
            signed = false;
        else
            throw new EmptyException();

        return signed;
    }
}
