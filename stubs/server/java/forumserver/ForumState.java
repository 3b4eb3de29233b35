/*
 * Part of the stand-in forum server (see ForumServer): the in-memory forum (users, tokens, forums,
 * threads, posts, attachments, polls, activities, friends, private messages, notices, favorites,
 * sign-ins, locations, analytics events), seeded from forumserver/seed.txt, and the answer to every
 * request, computed from that state in the JSON shapes that unnamed.JsonResponseParser reads.
 */
package forumserver;

import forumserver.ForumServer.Req;
import forumserver.ForumServer.Resp;
import forumserver.ForumServer.Upload;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's forum data and interface.
 */
final class ForumState
{
    /** The app's domain (res/raw/application.properties) and the fixed hosts of ApiUrls. */
    static final String SITE = "http://localhost";
    static final String UPDATE_HOST = "http://update.forumapp.example";
    static final String AD_HOST = "http://ad.forumapp.example";

    static final int TOKEN_SECONDS = 7 * 24 * 3600;

    static final class User
    {
        int uid, groupid, credits1, credits2;
        String username, password, groupname, gender, email, sign, qq;
        final Set<Integer> friends = new LinkedHashSet<>();
        final Set<Integer> following = new LinkedHashSet<>();
        Double lat, lon;
        final Set<LocalDate> signDays = new LinkedHashSet<>();
        String mood = "";
        String todaysay = "";
    }

    static final class Forum
    {
        int fid, parent, founder;
        String name, description, password, join;
        final List<Object[]> types = new ArrayList<>();
        final Set<Integer> members = new LinkedHashSet<>();
    }

    static final class Thread
    {
        int tid, fid, author, typeid, digest, displayorder, views;
        long dateline;
        String subject;
        final List<Post> posts = new ArrayList<>();
        Poll poll;
        Activity activity;
    }

    static final class Post
    {
        int pid, tid, author;
        long dateline;
        String message;
        final List<Attach> attaches = new ArrayList<>();
        final Set<Integer> raters = new LinkedHashSet<>();
    }

    static final class Attach
    {
        int aid, pid, colour;
        String filename;
        byte[] data;
    }

    static final class Poll
    {
        int multiple, maxchoices;
        long expiration;
        final List<String> options = new ArrayList<>();
        /** option id (1-based) → voter uids */
        final Map<Integer, Set<Integer>> votes = new TreeMap<>();
    }

    static final class Activity
    {
        String cls, place, cost;
        int number, gender, picture;
        long start;
        final List<Apply> applies = new ArrayList<>();
    }

    static final class Apply
    {
        int applyid, uid, verified;
        String message;
        long dateline;
    }

    static final class Pm
    {
        int pmid, from, to;
        long dateline;
        String message;
        boolean isnew;
    }

    static final class Notice
    {
        int id, uid, authorid;
        String type, fromId, fromIdtype, note;
        long dateline;
        boolean isnew = true;
    }

    static final class Fav
    {
        int favid, uid, tid;
    }

    /** A failure answered as {"errornum":code,"errormsg":msg}. */
    static final class ApiError extends RuntimeException
    {
        final String code;

        ApiError(String code, String msg)
        {
            super(msg);
            this.code = code;
        }
    }

    final long started = now();
    String newestVersion = "1.0", updateMessage = "";
    long permissionTime;
    final List<Object[]> modules = new ArrayList<>();
    final Map<Integer, User> users = new TreeMap<>();
    final Map<String, long[]> tokens = new LinkedHashMap<>();
    final Map<Integer, Forum> forums = new TreeMap<>();
    final Map<Integer, Thread> threads = new TreeMap<>();
    final Map<Integer, Attach> attaches = new TreeMap<>();
    final List<Pm> pms = new ArrayList<>();
    final List<Object[]> announcePms = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Fav> favs = new ArrayList<>();
    final List<String[]> announcements = new ArrayList<>();
    final List<String[]> banners = new ArrayList<>();
    final List<Object[]> pushes = new ArrayList<>();
    /** Stored analytics events (save.php), each the request's parameters. */
    final List<Map<String, String>> events = new ArrayList<>();
    int nextUid, nextTid, nextPid, nextAid, nextPmid, nextNotice, nextFav = 1, nextApply = 1;

    static long now()
    {
        return System.currentTimeMillis() / 1000L;
    }

    // ------------------------------------------------------------------ seed

    static ForumState load()
    {
        ForumState s = new ForumState();
        try (InputStream in = openSeed())
        {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null)
            {
                if (!line.trim().isEmpty() && !line.startsWith("#"))
                {
                    s.seed(line.replace("\\n", "\n").split("\\|", -1));
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("forumserver: cannot read seed data", e);
        }
        s.nextUid = max(s.users.keySet()) + 1;
        s.nextTid = max(s.threads.keySet()) + 1;
        s.nextAid = max(s.attaches.keySet()) + 1;
        int pid = 0;
        for (Thread t : s.threads.values())
        {
            for (Post p : t.posts)
            {
                pid = Math.max(pid, p.pid);
            }
        }
        s.nextPid = pid + 1;
        s.nextPmid = s.pms.size() + 1;
        s.nextNotice = s.notices.size() + 1;
        return s;
    }

    private static InputStream openSeed() throws IOException
    {
        InputStream in = ForumState.class.getResourceAsStream("/forumserver/seed.txt");
        if (in == null)
        {
            throw new IOException("forumserver/seed.txt is not on the class path");
        }
        return in;
    }

    private static int max(Set<Integer> ids)
    {
        return ids.isEmpty() ? 0 : Collections.max(ids);
    }

    private long ago(String minutes)
    {
        return started - Long.parseLong(minutes) * 60L;
    }

    private void seed(String[] f)
    {
        switch (f[0])
        {
            case "version":
                newestVersion = f[1];
                updateMessage = f[2];
                break;
            case "permission":
                permissionTime = Long.parseLong(f[1]);
                break;
            case "module":
                modules.add(new Object[] { Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]) });
                break;
            case "user":
            {
                User u = new User();
                u.uid = Integer.parseInt(f[1]);
                u.username = f[2];
                u.password = f[3];
                u.groupid = Integer.parseInt(f[4]);
                u.groupname = f[5];
                u.gender = f[6];
                u.email = f[7];
                u.credits1 = Integer.parseInt(f[8]);
                u.credits2 = Integer.parseInt(f[9]);
                u.sign = f[10];
                u.qq = f[11];
                users.put(u.uid, u);
                break;
            }
            case "forum":
            {
                Forum fo = new Forum();
                fo.fid = Integer.parseInt(f[1]);
                fo.parent = Integer.parseInt(f[2]);
                fo.name = f[3];
                fo.description = f[4];
                fo.password = f[5];
                fo.join = f[6];
                fo.founder = Integer.parseInt(f[7]);
                for (String type : f[8].split(";"))
                {
                    if (!type.isEmpty())
                    {
                        String[] kv = type.split(":");
                        fo.types.add(new Object[] { Integer.parseInt(kv[0]), kv[1] });
                    }
                }
                forums.put(fo.fid, fo);
                break;
            }
            case "member":
                for (String uid : f[2].split(","))
                {
                    forums.get(Integer.parseInt(f[1])).members.add(Integer.parseInt(uid));
                }
                break;
            case "thread":
            {
                Thread t = new Thread();
                t.tid = Integer.parseInt(f[1]);
                t.fid = Integer.parseInt(f[2]);
                t.author = Integer.parseInt(f[3]);
                t.dateline = ago(f[4]);
                t.typeid = Integer.parseInt(f[5]);
                t.digest = Integer.parseInt(f[6]);
                t.displayorder = Integer.parseInt(f[7]);
                t.views = Integer.parseInt(f[8]);
                t.subject = f[9];
                threads.put(t.tid, t);
                break;
            }
            case "post":
            {
                Post p = new Post();
                p.pid = Integer.parseInt(f[1]);
                p.tid = Integer.parseInt(f[2]);
                p.author = Integer.parseInt(f[3]);
                p.dateline = ago(f[4]);
                p.message = f[5];
                threads.get(p.tid).posts.add(p);
                break;
            }
            case "attach":
            {
                Attach a = new Attach();
                a.aid = Integer.parseInt(f[1]);
                a.pid = Integer.parseInt(f[2]);
                a.filename = f[3];
                a.colour = Integer.parseInt(f[4], 16);
                attaches.put(a.aid, a);
                findPost(a.pid).attaches.add(a);
                break;
            }
            case "poll":
            {
                Poll p = new Poll();
                p.multiple = Integer.parseInt(f[2]);
                p.maxchoices = Integer.parseInt(f[3]);
                p.expiration = started + Long.parseLong(f[4]) * 86400L;
                p.options.addAll(Arrays.asList(f[5].split(";")));
                for (int i = 1; i <= p.options.size(); i++)
                {
                    p.votes.put(i, new LinkedHashSet<>());
                }
                threads.get(Integer.parseInt(f[1])).poll = p;
                break;
            }
            case "vote":
                threads.get(Integer.parseInt(f[1])).poll.votes.get(Integer.parseInt(f[2])).add(Integer.parseInt(f[3]));
                break;
            case "activity":
            {
                Activity a = new Activity();
                a.cls = f[2];
                a.place = f[3];
                a.cost = f[4];
                a.number = Integer.parseInt(f[5]);
                a.gender = Integer.parseInt(f[6]);
                a.start = started + Long.parseLong(f[7]) * 86400L;
                a.picture = Integer.parseInt(f[8]);
                threads.get(Integer.parseInt(f[1])).activity = a;
                break;
            }
            case "apply":
            {
                Apply a = new Apply();
                a.applyid = nextApply++;
                a.uid = Integer.parseInt(f[2]);
                a.verified = Integer.parseInt(f[3]);
                a.message = f[4];
                a.dateline = started;
                threads.get(Integer.parseInt(f[1])).activity.applies.add(a);
                break;
            }
            case "friend":
                users.get(Integer.parseInt(f[1])).friends.add(Integer.parseInt(f[2]));
                users.get(Integer.parseInt(f[2])).friends.add(Integer.parseInt(f[1]));
                break;
            case "follow":
                users.get(Integer.parseInt(f[1])).following.add(Integer.parseInt(f[2]));
                break;
            case "pm":
            {
                Pm p = new Pm();
                p.pmid = pms.size() + 1;
                p.from = Integer.parseInt(f[1]);
                p.to = Integer.parseInt(f[2]);
                p.dateline = ago(f[3]);
                p.message = f[4];
                p.isnew = true;
                pms.add(p);
                break;
            }
            case "announcepm":
                announcePms.add(new Object[] { Integer.parseInt(f[1]), Integer.parseInt(f[2]), ago(f[3]), f[4] });
                break;
            case "notice":
            {
                Notice n = new Notice();
                n.id = notices.size() + 1;
                n.uid = Integer.parseInt(f[1]);
                n.type = f[2];
                n.authorid = Integer.parseInt(f[3]);
                n.dateline = ago(f[4]);
                n.fromId = f[5];
                n.fromIdtype = f[6];
                n.note = f[7];
                notices.add(n);
                break;
            }
            case "announce":
                announcements.add(new String[] { f[1], f[2], f[3] });
                break;
            case "banner":
                banners.add(new String[] { f[1], f[2] });
                break;
            case "push":
                pushes.add(new Object[] { Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]), f[4] });
                break;
            case "location":
                users.get(Integer.parseInt(f[1])).lat = Double.valueOf(f[2]);
                users.get(Integer.parseInt(f[1])).lon = Double.valueOf(f[3]);
                break;
            default:
                throw new IllegalStateException("forumserver: unknown seed record " + f[0]);
        }
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> o(Object... kv)
    {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2)
        {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The success envelope followed by the given keys. */
    static Map<String, Object> ok(Object... kv)
    {
        Map<String, Object> m = o("errornum", "E00000", "errormsg", "");
        m.putAll(o(kv));
        return m;
    }

    static Map<String, Object> err(String code, String msg)
    {
        return o("errornum", code, "errormsg", msg);
    }

    /** A keyed result; empty as [] (an empty {} breaks the parsers that iterate names()). */
    static Object keyed(Map<String, Object> m)
    {
        return m.isEmpty() ? new ArrayList<>() : m;
    }

    static String fmt(long seconds)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000L));
    }

    static <T> List<T> page(List<T> all, int page, int size)
    {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size())
        {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int pages(int count, int size)
    {
        return Math.max(1, (count + size - 1) / size);
    }

    static String avatar(int uid)
    {
        return SITE + "/img/avatar/" + uid + ".png";
    }

    static String icon(int fid)
    {
        return SITE + "/img/forum/" + fid + ".png";
    }

    String name(int uid)
    {
        User u = users.get(uid);
        return u == null ? "" : u.username;
    }

    Post findPost(int pid)
    {
        for (Thread t : threads.values())
        {
            for (Post p : t.posts)
            {
                if (p.pid == pid)
                {
                    return p;
                }
            }
        }
        return null;
    }

    /** The user whose valid token the request carries, or null. */
    User viewer(Req r)
    {
        long[] t = tokens.get(r.get("token"));
        if (t == null || t[1] < now())
        {
            return null;
        }
        return users.get((int) t[0]);
    }

    User needLogin(Req r)
    {
        User u = viewer(r);
        if (u == null)
        {
            throw new ApiError("E00005", "登录已过期，请重新登录");
        }
        return u;
    }

    Thread thread(int tid)
    {
        Thread t = threads.get(tid);
        if (t == null)
        {
            throw new ApiError("E00404", "主题不存在或已被删除");
        }
        return t;
    }

    Forum forum(int fid)
    {
        Forum f = forums.get(fid);
        if (f == null)
        {
            throw new ApiError("E00404", "版块不存在");
        }
        return f;
    }

    /** Password forums need "df_app_forumpass: fid=password". */
    void checkForumPass(Req r, int fid)
    {
        Forum f = forums.get(fid);
        if (f == null || f.password.isEmpty())
        {
            return;
        }
        if (!(fid + "=" + f.password).equals(r.header("df_app_forumpass")))
        {
            throw new ApiError("E10008", "请输入正确的版块密码");
        }
    }

    long lastpost(Thread t)
    {
        return t.posts.isEmpty() ? t.dateline : t.posts.get(t.posts.size() - 1).dateline;
    }

    String lastposter(Thread t)
    {
        return t.posts.isEmpty() ? name(t.author) : name(t.posts.get(t.posts.size() - 1).author);
    }

    int replies(Thread t)
    {
        return Math.max(0, t.posts.size() - 1);
    }

    boolean hasImage(Thread t)
    {
        for (Post p : t.posts)
        {
            for (Attach a : p.attaches)
            {
                if (isImage(a))
                {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isImage(Attach a)
    {
        return a.filename.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp|webp)");
    }

    static String attachUrl(Attach a)
    {
        return SITE + "/attachment/" + a.aid + "/" + a.filename;
    }

    List<Thread> threadsOf(int fid)
    {
        List<Thread> list = new ArrayList<>();
        for (Thread t : threads.values())
        {
            if (fid == 0 || t.fid == fid)
            {
                list.add(t);
            }
        }
        return list;
    }

    int postCount(int fid)
    {
        int n = 0;
        for (Thread t : threadsOf(fid))
        {
            n += t.posts.size();
        }
        return n;
    }

    int todayPosts(int fid)
    {
        int n = 0;
        for (Thread t : threadsOf(fid))
        {
            for (Post p : t.posts)
            {
                if (fmt(p.dateline).substring(0, 10).equals(fmt(now()).substring(0, 10)))
                {
                    n++;
                }
            }
        }
        return n;
    }

    /** Forum fields shared by the list shapes (types 4, 5, 6, 18, 33). */
    Map<String, Object> forumRow(Forum f)
    {
        return o("fid", f.fid, "name", f.name, "icon", icon(f.fid), "membernum", f.members.size(),
                "threads", threadsOf(f.fid).size(), "posts", postCount(f.fid), "todayposts", todayPosts(f.fid));
    }

    /** Thread fields shared by the list shapes (types 6, 29, 31, 32, 33). */
    Map<String, Object> threadRow(Thread t)
    {
        return o("tid", t.tid, "fid", t.fid, "subject", t.subject, "author", name(t.author), "authorid", t.author,
                "dateline", fmt(t.dateline), "lastpost", fmt(lastpost(t)), "lastposter", lastposter(t),
                "views", t.views, "replies", replies(t), "displayorder", t.displayorder, "typeid", t.typeid,
                "digest", t.digest, "ispicture", hasImage(t) ? 1 : 0);
    }

    Notice notify(int uid, String type, int authorid, String fromId, String fromIdtype, String note)
    {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.uid = uid;
        n.type = type;
        n.authorid = authorid;
        n.dateline = now();
        n.fromId = fromId;
        n.fromIdtype = fromIdtype;
        n.note = note;
        notices.add(n);
        return n;
    }

    static String userLink(User u)
    {
        return "<a type='1' href='" + u.uid + "'>" + u.username + "</a>";
    }

    static String threadLink(Thread t, int pid)
    {
        return "<a type='2' href='" + t.tid + "' pid='" + pid + "'>" + t.subject + "</a>";
    }

    private static final Pattern MENTION = Pattern.compile("@([^\\s@:：,，。<>\\[\\]]+)");

    /** Each @name in a message gives that user an "at" notice. */
    void mentions(User author, Thread t, Post p)
    {
        Matcher m = MENTION.matcher(p.message);
        Set<Integer> done = new LinkedHashSet<>();
        while (m.find())
        {
            for (User u : users.values())
            {
                if (u.username.equals(m.group(1)) && u.uid != author.uid && done.add(u.uid))
                {
                    notify(u.uid, "at", author.uid, "" + t.tid, "tid",
                            userLink(author) + " 在 " + threadLink(t, p.pid) + " 中提到了您");
                }
            }
        }
    }

    // ------------------------------------------------------------------ dispatch

    Resp handle(Req r)
    {
        String path = r.path;
        try
        {
            switch (path)
            {
                case "/appapi/index.php":
                    return Resp.json(api(r), "activity_apply".equals(r.get("mod")));
                case "/appapi/login.php":
                    return Resp.json(login(r), false);
                case "/appapi/permission.php":
                    return Resp.json(permission(), false);
                case "/appapi/register.php":
                    return register(r);
                case "/appapi/connect.php":
                    return connect(r);
                case "/lbs/getuser.php":
                    return Resp.json(nearby(r), false);
                case "/lbs/deluser.php":
                    return Resp.json(deleteLocation(r), false);
                case "/message/get.php":
                    return Resp.json(pushMessages(r), false);
                case "/api/update.php":
                    return Resp.json(update(r), false);
                case "/api/index.php":
                    return Resp.json(banners(r), false);
                case "/api/save.php":
                    return Resp.json(analytics(r), false);
                case "/download/app.apk":
                    return apk(r);
                case "/member.php":
                    return register(r);
                case "/forum.php":
                    return threadWebPage(r);
                case "/":
                    return startPage();
                default:
                    break;
            }
            if (path.startsWith("/img/"))
            {
                return image(path);
            }
            if (path.startsWith("/attachment/"))
            {
                return attachment(path);
            }
            return new Resp(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        catch (ApiError e)
        {
            boolean page = path.endsWith("register.php") || path.endsWith("connect.php") || path.equals("/member.php")
                    || "activity_apply".equals(r.get("mod"));
            return Resp.json(err(e.code, e.getMessage()), page);
        }
    }

    Object api(Req r)
    {
        String mod = r.get("mod");
        switch (mod)
        {
            case "index":
                return index();
            case "index2":
                return index2(r);
            case "forum_list":
                return forumList();
            case "group_index":
                return groupIndex(r);
            case "group_all":
                return groupAll(r);
            case "group_my":
                return groupMy(r);
            case "group_info":
                return groupInfo(r);
            case "index_threads":
                return indexThreads(r);
            case "group_action":
                return groupAction(r);
            case "group_thread2":
                return threadPage(r);
            case "post_newthread":
                return newThread(r);
            case "post_reply":
                return reply(r);
            case "topicadmin":
                return moderate(r);
            case "favorite_action":
                return favorite(r);
            case "favorite_list":
                return favoriteList(r);
            case "forum_misc":
                if ("viewvote".equals(r.get("action")))
                {
                    return voters(r);
                }
                return "POST".equals(r.method) ? rate(r) : rateForm(r);
            case "poll_vote":
                return vote(r);
            case "activity_apply":
                return applyActivity(r);
            case "user_space":
                return userSpace(r);
            case "user_detail":
                return userDetail(r);
            case "user_friend":
                return "group".equals(r.get("op")) ? friendList(r) : friendAction(r);
            case "follower":
            case "following":
                return relations(r, mod);
            case "space_thread":
                return spaceThreads(r);
            case "space_notice":
                return spaceNotices(r);
            case "space_pm":
                if ("view".equals(r.get("subop")))
                {
                    return chat(r);
                }
                return "announcepm".equals(r.get("filter")) ? announcePmList(r) : chatList(r);
            case "send_pm":
                return sendPm(r);
            case "sign":
                return "qiandao".equals(r.get("operation")) ? signSubmit(r) : signForm(r);
            case "tip":
                return tip(r);
            case "search":
                return search(r);
            default:
                return err("E00001", "未知的请求 mod=" + mod);
        }
    }

    // ------------------------------------------------------------------ login, permission, register

    Map<String, Object> loginData(User u)
    {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expire = now() + TOKEN_SECONDS;
        tokens.put(token, new long[] { u.uid, expire });
        List<Object> medals = new ArrayList<>();
        if (u.groupid == 1)
        {
            medals.add(o("medalid", "1", "name", "管理员勋章", "image", SITE + "/img/medal/1.png"));
        }
        return ok("data", o("token", token, "token_expire", expire, "uid", u.uid, "username", u.username,
                "groupid", u.groupid, "avatar", avatar(u.uid), "email", u.email, "extcredits1", u.credits1,
                "extcredits2", u.credits2, "follower", followers(u.uid).size(), "following", u.following.size(),
                "gender", u.gender, "department", "", "constellation", "", "medals", medals));
    }

    Object login(Req r)
    {
        for (User u : users.values())
        {
            if (u.username.equals(r.get("username")) && u.password.equals(r.get("password")))
            {
                return loginData(u);
            }
        }
        return err("E00002", "用户名或密码错误");
    }

    Object permission()
    {
        Map<String, Object> table = new LinkedHashMap<>();
        for (Object[] m : modules)
        {
            table.put("" + m[0], o("modid", m[0], "modname", m[1], "needlogin", m[2]));
        }
        return ok("data", o("exetime", permissionTime, "permission", keyed(table)));
    }

    /** WebView registration: a form, whose submission creates the user and answers the login JSON. */
    Resp register(Req r)
    {
        String username = r.get("username").trim();
        if (username.isEmpty())
        {
            return Resp.html("<html><head><meta charset=\"utf-8\"></head><body><form method=\"post\">"
                    + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                    + "<input name=\"email\"/><input type=\"submit\" value=\"注册\"/></form></body></html>");
        }
        for (User u : users.values())
        {
            if (u.username.equals(username))
            {
                throw new ApiError("E00010", "用户名已存在");
            }
        }
        if (r.get("password").isEmpty())
        {
            throw new ApiError("E00011", "请填写密码");
        }
        User u = new User();
        u.uid = nextUid++;
        u.username = username;
        u.password = r.get("password");
        u.groupid = 10;
        u.groupname = "注册会员";
        u.gender = "";
        u.email = r.get("email");
        u.sign = "";
        u.qq = "";
        users.put(u.uid, u);
        return Resp.json(loginData(u), true);
    }

    /** WebView QQ login: a page linking the bound accounts; the callback answers the login JSON. */
    Resp connect(Req r)
    {
        if ("callback".equals(r.get("op")))
        {
            for (User u : users.values())
            {
                if (!u.qq.isEmpty() && u.qq.equals(r.get("openid")))
                {
                    return Resp.json(loginData(u), true);
                }
            }
            throw new ApiError("E00051", "该QQ号尚未绑定论坛帐号");
        }
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        for (User u : users.values())
        {
            if (!u.qq.isEmpty())
            {
                sb.append("<a href=\"").append(SITE).append("/appapi/connect.php?mod=login&op=callback&openid=")
                        .append(u.qq).append("\">").append(u.username).append("</a>");
            }
        }
        return Resp.html(sb.append("</body></html>").toString());
    }

    // ------------------------------------------------------------------ home and forums

    Object index()
    {
        List<Object> rows = new ArrayList<>();
        String last = "0";
        for (String[] a : announcements)
        {
            rows.add(o("itemid", a[0], "title", a[1], "pic", SITE + "/img/announce/" + a[0] + ".png",
                    "summary", a[2], "displayorder", a[0], "startdate", fmt(started).substring(0, 10), "enddate", ""));
            last = a[0];
        }
        return ok("data", rows, "lastcode", last);
    }

    List<Thread> newest(Comparator<Thread> order)
    {
        List<Thread> list = new ArrayList<>();
        for (Thread t : threads.values())
        {
            if (forums.get(t.fid).password.isEmpty())
            {
                list.add(t);
            }
        }
        list.sort(order);
        return list;
    }

    Object index2(Req r)
    {
        List<Object> blocks = new ArrayList<>();
        for (String[] a : announcements)
        {
            blocks.add(o("itemid", a[0], "title", a[1], "pic", SITE + "/img/announce/" + a[0] + ".png", "summary", a[2]));
        }
        List<Thread> all = newest((a, b) -> Long.compare(b.dateline, a.dateline));
        List<Object> rows = new ArrayList<>();
        for (Thread t : page(all, r.getInt("page", 1), 10))
        {
            String thumb = "";
            for (Attach a : t.posts.get(0).attaches)
            {
                if (isImage(a) && thumb.isEmpty())
                {
                    thumb = attachUrl(a);
                }
            }
            rows.add(o("itemid", t.tid, "title", t.subject, "summary", plain(t.posts.get(0).message),
                    "author", name(t.author), "authorid", t.author, "displayorder", t.displayorder,
                    "replies", replies(t), "dateline", fmt(t.dateline), "thumbpath", thumb));
        }
        return ok("pagetotal", pages(all.size(), 10), "data", o("blocklist", blocks, "threadlist", rows));
    }

    List<Object> subforums(int parent, int level)
    {
        List<Object> list = new ArrayList<>();
        for (Forum f : forums.values())
        {
            if (f.parent == parent)
            {
                Map<String, Object> row = level == 3 ? o("fid", f.fid, "name", f.name) : forumRow(f);
                if (level == 1)
                {
                    row.put("level", 0);
                }
                if (level < 3)
                {
                    row.put("description", f.description);
                    row.put("subforums", subforums(f.fid, level + 1));
                }
                row.put("password", f.password.isEmpty() ? 0 : 1);
                list.add(row);
            }
        }
        return list;
    }

    Object forumList()
    {
        return ok("postinfo", "共 " + threads.size() + " 个主题", "data", subforums(0, 1));
    }

    List<Forum> groups()
    {
        List<Forum> list = new ArrayList<>();
        for (Forum f : forums.values())
        {
            if (f.parent != 0)
            {
                list.add(f);
            }
        }
        return list;
    }

    Object groupIndex(Req r)
    {
        User me = viewer(r);
        List<Forum> list = new ArrayList<>();
        for (Forum f : groups())
        {
            if (me == null || f.members.contains(me.uid))
            {
                list.add(f);
            }
        }
        int size = r.getInt("pagesize", 20);
        Map<String, Object> data = new LinkedHashMap<>();
        for (Forum f : page(list, r.getInt("page", 1), size))
        {
            List<Object> rows = new ArrayList<>();
            List<Thread> ts = threadsOf(f.fid);
            ts.sort((a, b) -> Long.compare(lastpost(b), lastpost(a)));
            for (Thread t : page(ts, 1, 3))
            {
                rows.add(o("tid", t.tid, "subject", t.subject, "special", t.poll != null ? 1 : t.activity != null ? 4 : 0,
                        "closed", 0, "dateline", fmt(t.dateline), "author", name(t.author), "authorid", t.author,
                        "views", t.views, "replies", replies(t), "lastpost", fmt(lastpost(t)), "lastposter", lastposter(t)));
            }
            data.put("" + f.fid, o("fid", f.fid, "icon", icon(f.fid), "membernum", f.members.size(), "name", f.name,
                    "threads", rows));
        }
        return ok("pagetotal", pages(list.size(), size), "data", keyed(data));
    }

    Object groupAll(Req r)
    {
        int size = r.getInt("pagesize", 20);
        Map<String, Object> data = new LinkedHashMap<>();
        for (Forum f : page(groups(), r.getInt("page", 1), size))
        {
            Map<String, Object> row = forumRow(f);
            row.put("description", f.description);
            row.put("founderuid", f.founder);
            row.put("foundername", name(f.founder));
            data.put("" + f.fid, row);
        }
        return ok("pagetotal", pages(groups().size(), size), "data", keyed(data));
    }

    Object groupMy(Req r)
    {
        int uid = r.getInt("uid", -1);
        if (uid <= 0)
        {
            uid = needLogin(r).uid;
        }
        List<Forum> list = new ArrayList<>();
        for (Forum f : groups())
        {
            if (f.members.contains(uid))
            {
                list.add(f);
            }
        }
        int size = r.getInt("pagesize", 20);
        Map<String, Object> data = new LinkedHashMap<>();
        for (Forum f : page(list, r.getInt("page", 1), size))
        {
            Map<String, Object> row = forumRow(f);
            row.put("flevel", 0);
            row.put("iconstatus", 0);
            row.put("level", f.founder == uid ? 1 : 0);
            data.put("" + f.fid, row);
        }
        return ok("pagetotal", pages(list.size(), size), "data", keyed(data));
    }

    Object groupInfo(Req r)
    {
        Forum f = forum(r.getInt("fid", 0));
        checkForumPass(r, f.fid);
        List<Thread> list = new ArrayList<>();
        for (Thread t : threadsOf(f.fid))
        {
            if (!"digest".equals(r.get("filter")) || t.digest > 0)
            {
                list.add(t);
            }
        }
        boolean byDateline = "dateline".equals(r.get("orderby"));
        list.sort((a, b) -> a.displayorder != b.displayorder ? b.displayorder - a.displayorder
                : Long.compare(byDateline ? b.dateline : lastpost(b), byDateline ? a.dateline : lastpost(a)));
        int size = r.getInt("pagesize", 20);
        List<Object> rows = new ArrayList<>();
        for (Thread t : page(list, r.getInt("page", 1), size))
        {
            rows.add(threadRow(t));
        }
        List<Object> types = new ArrayList<>();
        for (Object[] t : f.types)
        {
            types.add(o("typeid", t[0], "typename", t[1]));
        }
        Map<String, Object> info = forumRow(f);
        info.put("description", f.description);
        info.put("threadtypes", types);
        return ok("pagetotal", pages(list.size(), size), "data", o("groupinfo", info, "threadlist", rows));
    }

    Object indexThreads(Req r)
    {
        String type = r.get("type");
        Comparator<Thread> order = "newreply".equals(type) ? (a, b) -> Long.compare(lastpost(b), lastpost(a))
                : "newthread".equals(type) ? (a, b) -> Long.compare(b.dateline, a.dateline)
                : (a, b) -> replies(b) != replies(a) ? replies(b) - replies(a) : b.views - a.views;
        List<Thread> all = newest(order);
        List<Object> rows = new ArrayList<>();
        for (Thread t : page(all, r.getInt("page", 1), 20))
        {
            rows.add(threadRow(t));
        }
        return ok("pagetotal", pages(all.size(), 20), "data", rows);
    }

    /** Join and leave answer the codes JsonResponseParser type 7 maps, never E00000. */
    Object groupAction(Req r)
    {
        User me = needLogin(r);
        Forum f = forum(r.getInt("fid", 0));
        if ("out".equals(r.get("action")))
        {
            f.members.remove(me.uid);
            return err("E00009", "您已退出该版块");
        }
        if (f.members.contains(me.uid))
        {
            return err("E00014", "您已经加入了该版块");
        }
        if ("invite".equals(f.join))
        {
            return err("E00012", "该版块仅限邀请加入");
        }
        if ("approve".equals(f.join))
        {
            return err("E00013", "申请已提交，请等待审核");
        }
        f.members.add(me.uid);
        return err("E00015", "加入成功");
    }

    // ------------------------------------------------------------------ threads and posts

    /** Message text without markup, for summaries and previews (60 characters at most). */
    static String plain(String message)
    {
        String text = message.replaceAll("(?s)\\[quote\\].*?\\[/quote\\]|<attach>\\d*</attach>", "").replaceAll("<[^>]*>", "")
                .replaceAll("\\s+", " ").trim();
        return text.length() > 60 ? text.substring(0, 60) : text;
    }

    static String display(String message)
    {
        return message.replace("[quote]", "<quote>").replace("[/quote]", "</quote>");
    }

    Object threadPage(Req r)
    {
        Thread t = thread(r.getInt("tid", 0));
        checkForumPass(r, t.fid);
        User me = viewer(r);
        List<Post> list = new ArrayList<>();
        for (Post p : t.posts)
        {
            if (r.get("authorid").isEmpty() || p.author == t.author)
            {
                list.add(p);
            }
        }
        int size = r.getInt("pagesize", 10);
        int page = r.getInt("page", 1);
        int pid = r.getInt("pid", -1);
        for (int i = 0; pid != -1 && i < list.size(); i++)
        {
            if (list.get(i).pid == pid)
            {
                page = i / size + 1;
            }
        }
        if (page == 1)
        {
            t.views++;
        }
        List<Object> rows = new ArrayList<>();
        for (Post p : page(list, page, size))
        {
            boolean first = p == t.posts.get(0);
            Map<String, Object> row = o("tid", t.tid, "fid", t.fid, "pid", p.pid, "author", name(p.author),
                    "authorid", p.author, "subject", first ? t.subject : "", "dateline", fmt(p.dateline),
                    "dbdateline", fmt(p.dateline), "message", display(p.message), "authoravatar", avatar(p.author),
                    "first", first ? 1 : 0, "position", t.posts.indexOf(p) + 1,
                    "power", o("delete", me != null && (me.uid == p.author || me.groupid == 1) ? 1 : 0,
                            "rate", me != null && me.uid != p.author ? 1 : 0));
            Map<String, Object> files = new LinkedHashMap<>();
            for (Attach a : p.attaches)
            {
                Map<String, Object> file = o("aid", "" + a.aid, "attachment", attachUrl(a), "isimage", isImage(a) ? 1 : 0,
                        "filesize", a.data == null ? 1024 : a.data.length);
                if (isImage(a))
                {
                    file.put("thumbwidth", 300);
                    file.put("thumbheight", 200);
                    file.put("thumbattachurl", attachUrl(a));
                }
                files.put("" + a.aid, file);
            }
            if (!files.isEmpty())
            {
                row.put("attachments", files);
            }
            if (first && t.activity != null)
            {
                row.put("activityinfo", activityInfo(t, me, r));
            }
            else if (first && t.poll != null)
            {
                row.put("pollinfo", pollInfo(t, me));
            }
            rows.add(row);
        }
        Fav fav = me == null ? null : findFav(me.uid, t.tid);
        return ok("pagetotal", pages(list.size(), size), "page", page, "subject", t.subject,
                "is_fav", fav == null ? 0 : 1, "favid", fav == null ? -1 : fav.favid, "tid", t.tid, "data", rows);
    }

    /** The thread's web page (the share link and banner links name it): subject and each post's text. */
    Resp threadWebPage(Req r)
    {
        Thread t = thread(r.getInt("tid", 0));
        checkForumPass(r, t.fid);
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>").append(t.subject).append("</h1>");
        for (Post p : t.posts)
        {
            sb.append("<p>").append(name(p.author)).append("：").append(plain(p.message)).append("</p>");
        }
        return Resp.html(sb.append("</body></html>").toString());
    }

    /** The site's start page (the web version): the forums, and the newest threads linking to their pages. */
    Resp startPage()
    {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h2>版块</h2>");
        for (Forum f : forums.values())
        {
            sb.append("<p>").append(f.name).append("</p>");
        }
        sb.append("<h2>最新主题</h2>");
        for (Thread t : page(newest((a, b) -> Long.compare(b.dateline, a.dateline)), 1, 10))
        {
            sb.append("<p><a href=\"").append(SITE).append("/forum.php?mod=viewthread&tid=").append(t.tid).append("\">")
                    .append(t.subject).append("</a></p>");
        }
        return Resp.html(sb.append("</body></html>").toString());
    }

    Map<String, Object> pollInfo(Thread t, User me)
    {
        Poll p = t.poll;
        Set<Integer> voters = new LinkedHashSet<>();
        int total = 0;
        for (Set<Integer> v : p.votes.values())
        {
            voters.addAll(v);
            total += v.size();
        }
        String[] colours = { "E92725", "F27B21", "F2A61F", "5AAF4A", "42C4F5", "0099CC" };
        List<Object> options = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : p.votes.entrySet())
        {
            double percent = total == 0 ? 0 : Math.round(e.getValue().size() * 1000.0 / total) / 10.0;
            options.add(o("polloptionid", e.getKey(), "polloption", p.options.get(e.getKey() - 1),
                    "votes", e.getValue().size(), "percent", percent, "color", colours[(e.getKey() - 1) % colours.length]));
        }
        boolean open = p.expiration > now();
        long left = Math.max(0, p.expiration - now());
        return o("multiple", p.multiple, "maxchoices", p.maxchoices, "expiration", fmt(p.expiration), "overt", 1,
                "voterscount", voters.size(), "remaintime", (left / 86400) + "天" + (left % 86400 / 3600) + "小时",
                "optiontype", p.multiple == 1 ? "checkbox" : "radio", "visiblepoll", 0,
                "allowvote", me != null && open && !voters.contains(me.uid) ? 1 : 0,
                "showmessage", me == null ? "登录后才能投票" : voters.contains(me.uid) ? "您已经投过票" : "",
                "pollsubmiturl", SITE + "/appapi/index.php?mod=poll_vote&tid=" + t.tid,
                "pollsubmitparams", "pollanswers", "polloptions", options);
    }

    Map<String, Object> activityInfo(Thread t, User me, Req r)
    {
        Activity a = t.activity;
        List<Object> applied = new ArrayList<>();
        List<Object> verified = new ArrayList<>();
        Apply mine = null;
        for (Apply ap : a.applies)
        {
            Map<String, Object> row = o("applyid", ap.applyid, "tid", t.tid, "username", name(ap.uid), "uid", ap.uid,
                    "message", ap.message, "verified", ap.verified, "dateline", fmt(ap.dateline), "payment", 0);
            (ap.verified == 1 ? verified : applied).add(row);
            if (me != null && ap.uid == me.uid)
            {
                mine = ap;
            }
        }
        String applyUrl = SITE + "/appapi/index.php?mod=activity_apply&tid=" + t.tid + "&token=" + r.get("token");
        String picture = a.picture == 0 ? "" : attachUrl(attaches.get(a.picture));
        return o("userapplyinfo", o("isverified", mine == null ? 0 : mine.verified, "applied", mine == null ? 0 : 1),
                "activity", o("tid", t.tid, "uid", t.author, "aid", a.picture, "cost", a.cost, "starttimefrom", fmt(a.start),
                        "starttimeto", fmt(a.start + 8 * 3600), "place", a.place, "class", a.cls, "gender", a.gender,
                        "number", a.number, "applynumber", verified.size(), "expiration", fmt(a.start - 3600),
                        "credit", "0", "activityclose", a.start - 3600 < now() ? 1 : 0, "thumb", picture, "attachurl", picture,
                        "width", a.picture == 0 ? 0 : 120, "aboutmembers", Math.max(0, a.number - verified.size()),
                        "noverifiednum", applied.size(), "allapplynum", a.applies.size(), "activityapplyurl", applyUrl),
                "applylist", applied, "applylistverified", verified);
    }

    /** The activity sign-up page (WebView): records the viewer, or cancels the viewer's sign-up, answered as a JSON page. */
    Object applyActivity(Req r)
    {
        User me = needLogin(r);
        Thread t = thread(r.getInt("tid", 0));
        if (t.activity == null)
        {
            return err("E00404", "该主题不是活动");
        }
        for (Apply ap : t.activity.applies)
        {
            if (ap.uid == me.uid)
            {
                // the page of someone already signed up cancels the sign-up (the app's "取消报名")
                t.activity.applies.remove(ap);
                return ok();
            }
        }
        Apply ap = new Apply();
        ap.applyid = nextApply++;
        ap.uid = me.uid;
        ap.message = r.get("message");
        ap.dateline = now();
        t.activity.applies.add(ap);
        return ok();
    }

    Object vote(Req r)
    {
        User me = needLogin(r);
        Thread t = thread(r.getInt("tid", 0));
        Poll p = t.poll;
        if (p == null)
        {
            return err("E00404", "该主题不是投票");
        }
        for (Set<Integer> v : p.votes.values())
        {
            if (v.contains(me.uid))
            {
                return err("E00020", "您已经投过票了");
            }
        }
        if (p.expiration < now())
        {
            return err("E00021", "投票已经结束");
        }
        Set<Integer> chosen = new LinkedHashSet<>();
        for (String id : r.get("pollanswers").split(","))
        {
            try
            {
                chosen.add(Integer.parseInt(id.trim()));
            }
            catch (NumberFormatException e)
            {
                return err("E00023", "投票选项有误");
            }
        }
        if (chosen.isEmpty() || chosen.size() > (p.multiple == 1 ? p.maxchoices : 1) || !p.votes.keySet().containsAll(chosen))
        {
            return err("E00023", "投票选项有误");
        }
        for (int id : chosen)
        {
            p.votes.get(id).add(me.uid);
        }
        return ok();
    }

    Object voters(Req r)
    {
        Thread t = thread(r.getInt("tid", 0));
        List<Object> rows = new ArrayList<>();
        Set<Integer> uids = t.poll == null ? null : t.poll.votes.get(r.getInt("polloptionid", 0));
        if (uids != null)
        {
            for (int uid : page(new ArrayList<>(uids), r.getInt("page", 1), 20))
            {
                rows.add(o("uid", uid, "username", name(uid), "avatar", avatar(uid)));
            }
        }
        return ok("data", o("voterlist", rows));
    }

    /** Uploaded attach[] files are saved, served back and shown in the message. */
    void saveUploads(Req r, Post p)
    {
        for (Upload u : r.files)
        {
            Attach a = new Attach();
            a.aid = nextAid++;
            a.pid = p.pid;
            a.filename = u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            a.data = u.data;
            attaches.put(a.aid, a);
            p.attaches.add(a);
            if (!p.message.contains("<attach>" + a.aid + "</attach>"))
            {
                p.message += "\n<attach>" + a.aid + "</attach>";
            }
        }
    }

    Object newThread(Req r)
    {
        User me = needLogin(r);
        Forum f = forum(r.getInt("fid", 0));
        checkForumPass(r, f.fid);
        String subject = r.twice("subject").trim();
        String message = r.twice("message");
        if (subject.isEmpty() || message.trim().isEmpty())
        {
            return err("E00030", "标题和内容不能为空");
        }
        Thread t = new Thread();
        t.tid = nextTid++;
        t.fid = f.fid;
        t.author = me.uid;
        t.dateline = now();
        t.typeid = r.getInt("typeid", 0);
        t.subject = subject;
        Post p = new Post();
        p.pid = nextPid++;
        p.tid = t.tid;
        p.author = me.uid;
        p.dateline = t.dateline;
        p.message = message;
        t.posts.add(p);
        threads.put(t.tid, t);
        saveUploads(r, p);
        mentions(me, t, p);
        return ok("tid", t.tid, "pid", p.pid);
    }

    Object reply(Req r)
    {
        User me = needLogin(r);
        Thread t = thread(r.getInt("tid", 0));
        checkForumPass(r, t.fid);
        String message = r.twice("message");
        if (message.trim().isEmpty())
        {
            return err("E00030", "回复内容不能为空");
        }
        Post p = new Post();
        p.pid = nextPid++;
        p.tid = t.tid;
        p.author = me.uid;
        p.dateline = now();
        p.message = message;
        t.posts.add(p);
        saveUploads(r, p);
        if (t.author != me.uid)
        {
            notify(t.author, "post", me.uid, "" + t.tid, "tid", userLink(me) + " 回复了您的帖子 " + threadLink(t, p.pid));
        }
        mentions(me, t, p);
        return ok("tid", t.tid, "pid", p.pid);
    }

    /** moderate (operations=delete of thread "moderate") and delpost (post "topiclist"). */
    Object moderate(Req r)
    {
        User me = needLogin(r);
        if ("delpost".equals(r.get("action")))
        {
            Thread t = thread(r.getInt("tid", 0));
            Post p = findPost(r.getInt("topiclist", 0));
            if (p == null || p.tid != t.tid)
            {
                return err("E00404", "帖子不存在");
            }
            if (p.author != me.uid && me.groupid != 1)
            {
                return err("E00031", "您没有权限删除该帖子");
            }
            t.posts.remove(p);
            return ok();
        }
        Thread t = thread(r.getInt("moderate", 0));
        if (!"delete".equals(r.get("operations")))
        {
            return err("E00001", "不支持的操作");
        }
        if (t.author != me.uid && me.groupid != 1)
        {
            return err("E00031", "您没有权限删除该主题");
        }
        threads.remove(t.tid);
        favs.removeIf(fv -> fv.tid == t.tid);
        return ok();
    }

    Fav findFav(int uid, int tid)
    {
        for (Fav f : favs)
        {
            if (f.uid == uid && f.tid == tid)
            {
                return f;
            }
        }
        return null;
    }

    Object favorite(Req r)
    {
        User me = needLogin(r);
        if ("delete".equals(r.get("op")))
        {
            int favid = r.getInt("favid", -1);
            if (!favs.removeIf(f -> f.favid == favid && f.uid == me.uid))
            {
                return err("E00404", "收藏不存在");
            }
            return ok("favid", -1);
        }
        Thread t = thread(r.getInt("id", 0));
        Fav f = findFav(me.uid, t.tid);
        if (f == null)
        {
            f = new Fav();
            f.favid = nextFav++;
            f.uid = me.uid;
            f.tid = t.tid;
            favs.add(f);
        }
        return ok("favid", f.favid);
    }

    Object favoriteList(Req r)
    {
        User me = needLogin(r);
        List<Thread> list = new ArrayList<>();
        for (int i = favs.size() - 1; i >= 0; i--)
        {
            if (favs.get(i).uid == me.uid && threads.containsKey(favs.get(i).tid))
            {
                list.add(threads.get(favs.get(i).tid));
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Thread t : page(list, r.getInt("page", 1), 20))
        {
            rows.add(threadRow(t));
        }
        return ok("pagetotal", pages(list.size(), 20), "data", rows);
    }

    /** Rating form: one row per credit; "name" is the field the submit sends the score under. */
    Object rateForm(Req r)
    {
        needLogin(r);
        Thread t = thread(r.getInt("tid", 0));
        Post p = findPost(r.getInt("pid", 0));
        if (p == null || p.tid != t.tid)
        {
            return err("E00404", "帖子不存在");
        }
        List<Object> rows = new ArrayList<>();
        rows.add(o("title", "威望", "raterange", "-5 ~ 5", "maxratetoday", "10", "name", "score1"));
        rows.add(o("title", "金钱", "raterange", "-5 ~ 5", "maxratetoday", "10", "name", "score2"));
        return ok("data", o("tid", t.tid, "pid", p.pid, "extcredits", rows));
    }

    /** Rating changes the post author's credits (score1 → extcredits1, score2 → extcredits2). */
    Object rate(Req r)
    {
        User me = needLogin(r);
        Post p = findPost(r.getInt("pid", 0));
        if (p == null)
        {
            return err("E00404", "帖子不存在");
        }
        if (p.author == me.uid)
        {
            return err("E00040", "不能给自己的帖子评分");
        }
        if (p.raters.contains(me.uid))
        {
            return err("E00041", "您已经评过分了");
        }
        int s1 = r.getInt("score1", 0);
        int s2 = r.getInt("score2", 0);
        if (Math.abs(s1) > 5 || Math.abs(s2) > 5 || (s1 == 0 && s2 == 0))
        {
            return err("E00042", "评分超出范围");
        }
        User author = users.get(p.author);
        author.credits1 += s1;
        author.credits2 += s2;
        p.raters.add(me.uid);
        return ok();
    }

    // ------------------------------------------------------------------ users

    List<Integer> followers(int uid)
    {
        List<Integer> list = new ArrayList<>();
        for (User u : users.values())
        {
            if (u.following.contains(uid))
            {
                list.add(u.uid);
            }
        }
        return list;
    }

    User target(Req r)
    {
        User u = users.get(r.getInt("uid", -1));
        if (u == null && r.getInt("uid", -1) > 0)
        {
            throw new ApiError("E00404", "用户不存在");
        }
        if (u == null)
        {
            u = viewer(r);
        }
        if (u == null)
        {
            throw new ApiError("E00005", "登录已过期，请重新登录");
        }
        return u;
    }

    Object userSpace(Req r)
    {
        User u = target(r);
        User me = viewer(r);
        List<Object> medals = new ArrayList<>();
        if (u.groupid == 1)
        {
            medals.add(o("medalid", "1", "name", "管理员勋章", "image", SITE + "/img/medal/1.png"));
        }
        List<Object[]> feed = new ArrayList<>();
        for (Thread t : threads.values())
        {
            for (Post p : t.posts)
            {
                if (p.author == u.uid)
                {
                    feed.add(new Object[] { t, p });
                }
            }
        }
        feed.sort((a, b) -> Long.compare(((Post) b[1]).dateline, ((Post) a[1]).dateline));
        List<Object> rows = new ArrayList<>();
        int size = r.getInt("pagesize", 20);
        for (Object[] item : page(feed, r.getInt("page", 1), size))
        {
            Thread t = (Thread) item[0];
            Post p = (Post) item[1];
            boolean first = p == t.posts.get(0);
            Map<String, Object> row = o("key_id", t.tid, "dateline", fmt(p.dateline), "authorusername", u.username,
                    "authoruid", u.uid, "avatar", avatar(u.uid), "fid", t.fid, "fname", forums.get(t.fid).name,
                    "type", first ? "thread" : "post", "action", first ? "post" : "reply",
                    "note", (first ? "发表了新主题 " : "回复了主题 ") + threadLink(t, p.pid),
                    "preview", plain(p.message));
            Map<String, Object> files = new LinkedHashMap<>();
            for (Attach a : p.attaches)
            {
                if (isImage(a))
                {
                    files.put("" + a.aid, o("aid", "" + a.aid, "url", attachUrl(a), "width", 300, "height", 200));
                }
            }
            if (!files.isEmpty())
            {
                row.put("attachments", files);
            }
            rows.add(row);
        }
        return ok("pagetotal", pages(feed.size(), size), "data", o("userinfo", o("uid", u.uid, "avatar", avatar(u.uid), "username", u.username,
                "email", u.email, "groupname", u.groupname, "isfriend", me != null && me.friends.contains(u.uid) ? 1 : 0,
                "extcredits1", u.credits1, "extcredits2", u.credits2, "extcreits1_name", "威望", "extcreits2_name", "金钱",
                "follower", followers(u.uid).size(), "following", u.following.size(), "gender", u.gender, "bloodtype", "", "constellation", "",
                "medals", medals), "feedlist", rows));
    }

    Object userDetail(Req r)
    {
        User u = target(r);
        return ok("data", o("uid", u.uid, "avatar", avatar(u.uid), "username", u.username, "groupid", "" + u.groupid,
                "groupname", u.groupname,
                "extcredits", Arrays.asList(o("title", "威望", "value", "" + u.credits1), o("title", "金钱", "value", "" + u.credits2)),
                "profiles", Arrays.asList(o("title", "性别", "value", u.gender), o("title", "个性签名", "value", u.sign),
                        o("title", "签到天数", "value", "" + u.signDays.size()))));
    }

    /** add: both become friends and the other gets a notice with a chat link; ignore: friendship ends. */
    Object friendAction(Req r)
    {
        User me = needLogin(r);
        User other = users.get(r.getInt("uid", -1));
        if (other == null || other == me)
        {
            return err("E00404", "用户不存在");
        }
        if ("ignore".equals(r.get("op")))
        {
            me.friends.remove(other.uid);
            other.friends.remove(me.uid);
            return ok();
        }
        if (!"add".equals(r.get("op")))
        {
            return err("E00001", "不支持的操作");
        }
        if (me.friends.add(other.uid))
        {
            other.friends.add(me.uid);
            notify(other.uid, "", me.uid, "" + me.uid, "uid",
                    userLink(me) + " 加您为好友 <a type=\"5\" href=\"" + me.uid + "\">打个招呼</a>");
        }
        return ok();
    }

    Object friendList(Req r)
    {
        User u = target(r);
        List<Object> rows = new ArrayList<>();
        for (int uid : u.friends)
        {
            rows.add(o("uid", uid, "username", name(uid), "avatar", avatar(uid)));
        }
        return ok("data", rows);
    }

    /** Followers or followings a page: small, so that the few seed users span pages. */
    static final int RELATION_PAGE = 2;

    /** Follower (type 10) and following (type 11) lists: mod=follower / mod=following, uid, page. */
    Object relations(Req r, String mod)
    {
        User u = target(r);
        List<Integer> list = "follower".equals(mod) ? followers(u.uid) : new ArrayList<>(u.following);
        Map<String, Object> data = new LinkedHashMap<>();
        for (int uid : page(list, r.getInt("page", 1), RELATION_PAGE))
        {
            User x = users.get(uid);
            int mutual = u.following.contains(uid) && x.following.contains(u.uid) ? 1 : 0;
            data.put("" + uid, "follower".equals(mod)
                    ? o("uid", uid, "username", x.username, "mutual", mutual, "avatar", avatar(uid), "recentnote", x.sign)
                    : o("followuid", uid, "fusername", x.username, "mutual", mutual, "avatar", avatar(uid), "recentnote", x.sign));
        }
        return ok("pagetotal", pages(list.size(), RELATION_PAGE), "data", keyed(data));
    }

    Object spaceThreads(Req r)
    {
        User u = target(r);
        List<Thread> list = new ArrayList<>();
        for (Thread t : threads.values())
        {
            if (t.author == u.uid)
            {
                list.add(0, t);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Thread t : page(list, r.getInt("page", 1), 20))
        {
            rows.add(threadRow(t));
        }
        return ok("pagetotal", pages(list.size(), 20), "data", rows);
    }

    // ------------------------------------------------------------------ notices and messages

    Object spaceNotices(Req r)
    {
        User me = needLogin(r);
        String type = r.get("type");
        List<Notice> list = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--)
        {
            Notice n = notices.get(i);
            boolean kind = type.isEmpty() ? !"at".equals(n.type) && !"post".equals(n.type) : type.equals(n.type);
            if (n.uid == me.uid && kind)
            {
                list.add(n);
            }
        }
        int size = r.getInt("pagesize", 20);
        List<Object> rows = new ArrayList<>();
        for (Notice n : page(list, r.getInt("page", 1), size))
        {
            rows.add(o("id", n.id, "uid", n.uid, "type", n.type, "new", n.isnew ? 1 : 0, "author", name(n.authorid),
                    "authorid", n.authorid, "note", n.note, "dateline", n.dateline, "from_id", n.fromId,
                    "from_idtype", n.fromIdtype, "from_num", "1", "authoravatar", avatar(n.authorid)));
            n.isnew = false;
        }
        return ok("pagetotal", pages(list.size(), size), "data", rows);
    }

    Object announcePmList(Req r)
    {
        needLogin(r);
        List<Object> rows = new ArrayList<>();
        for (int i = announcePms.size() - 1; i >= 0; i--)
        {
            Object[] a = announcePms.get(i);
            rows.add(o("id", a[0], "authorid", a[1], "author", name((Integer) a[1]), "authoravatar", avatar((Integer) a[1]),
                    "message", a[3], "dateline", fmt((Long) a[2])));
        }
        return ok("pagetotal", 1, "data", rows);
    }

    static int plid(int a, int b)
    {
        return Math.min(a, b) * 100000 + Math.max(a, b);
    }

    /** One row per conversation, newest first: msgfrom = the last sender, touid = the other user. */
    Object chatList(Req r)
    {
        User me = needLogin(r);
        Map<Integer, Pm> last = new LinkedHashMap<>();
        Map<Integer, Boolean> unread = new LinkedHashMap<>();
        for (Pm p : pms)
        {
            if (p.from == me.uid || p.to == me.uid)
            {
                int other = p.from == me.uid ? p.to : p.from;
                last.remove(other);
                last.put(other, p);
                unread.put(other, unread.getOrDefault(other, false) || (p.to == me.uid && p.isnew));
            }
        }
        List<Integer> others = new ArrayList<>(last.keySet());
        Collections.reverse(others);
        List<Object> rows = new ArrayList<>();
        for (int other : others)
        {
            Pm p = last.get(other);
            rows.add(o("plid", plid(p.from, p.to), "msgfromid", p.from, "msgfrom", name(p.from),
                    "msgfromavatar", avatar(p.from), "message", p.message, "dateline", fmt(p.dateline),
                    "isnew", unread.get(other) ? 1 : 0, "touid", other, "tousername", name(other)));
        }
        return ok("pagetotal", 1, "data", rows);
    }

    /** A conversation; page 1 holds the newest messages, each page in time order. Reading marks them read. */
    Object chat(Req r)
    {
        User me = needLogin(r);
        int other = r.getInt("touid", -1);
        List<Pm> list = new ArrayList<>();
        for (Pm p : pms)
        {
            if ((p.from == me.uid && p.to == other) || (p.from == other && p.to == me.uid))
            {
                list.add(0, p);
                if (p.to == me.uid)
                {
                    p.isnew = false;
                }
            }
        }
        List<Pm> shown = page(list, r.getInt("page", 1), 20);
        Collections.reverse(shown);
        List<Object> rows = new ArrayList<>();
        for (Pm p : shown)
        {
            rows.add(o("pmid", p.pmid, "msgfrom", name(p.from), "msgfromid", p.from, "msgfromavatar", avatar(p.from),
                    "message", p.message, "msgtoid", p.to, "plid", plid(p.from, p.to), "pmtype", "private",
                    "dateline", fmt(p.dateline)));
        }
        return ok("pagetotal", pages(list.size(), 20), "data", rows);
    }

    Object sendPm(Req r)
    {
        User me = needLogin(r);
        User to = users.get(r.getInt("uid", -1));
        if (to == null)
        {
            return err("E00404", "收信人不存在");
        }
        String message = r.twice("message");
        if (message.trim().isEmpty())
        {
            return err("E00030", "消息内容不能为空");
        }
        Pm p = new Pm();
        p.pmid = nextPmid++;
        p.from = me.uid;
        p.to = to.uid;
        p.dateline = now();
        p.message = message;
        p.isnew = true;
        pms.add(p);
        return ok("pmid", p.pmid);
    }

    Object tip(Req r)
    {
        User me = needLogin(r);
        int post = 0;
        int notpost = 0;
        for (Notice n : notices)
        {
            if (n.uid == me.uid && n.isnew)
            {
                if ("post".equals(n.type))
                {
                    post++;
                }
                else
                {
                    notpost++;
                }
            }
        }
        int pm = 0;
        for (Pm p : pms)
        {
            if (p.to == me.uid && p.isnew)
            {
                pm++;
            }
        }
        return ok("data", o("qiandao_status", me.signDays.contains(LocalDate.now()) ? 2 : 1,
                "message_count", post + notpost + pm, "notpost", notpost, "post", post, "pm", pm));
    }

    // ------------------------------------------------------------------ sign-in

    static final String[][] MOODS = { { "kx", "开心" }, { "ng", "难过" }, { "ym", "郁闷" }, { "fd", "奋斗" } };

    static String moodImage(String value)
    {
        return SITE + "/img/mood/" + value + ".png";
    }

    int lastDays(User u)
    {
        int n = 0;
        LocalDate day = u.signDays.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        while (u.signDays.contains(day))
        {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    static String level(int days)
    {
        return "LV" + (1 + days / 5);
    }

    Object signForm(Req r)
    {
        User me = needLogin(r);
        List<Object> options = new ArrayList<>();
        for (String[] m : MOODS)
        {
            options.add(o("value", m[0], "image", moodImage(m[0])));
        }
        return ok("data", o("qiandao_status", me.signDays.contains(LocalDate.now()) ? 2 : 1,
                "days", "" + me.signDays.size(), "lastdays", "" + lastDays(me), "level", level(me.signDays.size()),
                "form", o("qdxq", o("name", "qdxq", "options", options),
                        "todaysay", o("open", 1, "name", "todaysay", "value", me.todaysay.isEmpty() ? "今天心情不错" : me.todaysay))));
    }

    /** Records today's sign-in with the chosen mood's option value. */
    Object signSubmit(Req r)
    {
        User me = needLogin(r);
        if (me.signDays.contains(LocalDate.now()))
        {
            return err("E00050", "您今天已经签到过了");
        }
        String mood = null;
        for (String[] m : MOODS)
        {
            if (m[0].equals(r.get("qdxq")))
            {
                mood = m[0];
            }
        }
        if (mood == null)
        {
            return err("E00051", "请选择今天的心情");
        }
        me.signDays.add(LocalDate.now());
        me.mood = mood;
        me.todaysay = r.twice("todaysay");
        me.credits2 += 1;
        return ok("data", o("days", "" + me.signDays.size(), "lastdays", "" + lastDays(me), "level", level(me.signDays.size())));
    }

    // ------------------------------------------------------------------ search

    /** Search (type 33): mod=search, keyword, page; threads, then forums, then users that match. */
    Object search(Req r)
    {
        String keyword = r.get("keyword").trim().toLowerCase();
        User me = viewer(r);
        List<Object> rows = new ArrayList<>();
        if (!keyword.isEmpty())
        {
            for (Thread t : newest((a, b) -> Long.compare(b.dateline, a.dateline)))
            {
                String message = t.posts.isEmpty() ? "" : t.posts.get(0).message;
                if (t.subject.toLowerCase().contains(keyword) || message.toLowerCase().contains(keyword))
                {
                    Map<String, Object> row = threadRow(t);
                    row.put("groupname", forums.get(t.fid).name);
                    row.put("message", message);
                    rows.add(row);
                }
            }
            for (Forum f : groups())
            {
                if (f.name.toLowerCase().contains(keyword) || f.description.toLowerCase().contains(keyword))
                {
                    rows.add(o("fid", f.fid, "name", f.name, "description", f.description, "icon", icon(f.fid),
                            "membernum", f.members.size(), "posts", postCount(f.fid),
                            "join_status", me != null && f.members.contains(me.uid)));
                }
            }
            for (User u : users.values())
            {
                if (u.username.toLowerCase().contains(keyword))
                {
                    rows.add(o("uid", u.uid, "avatar", avatar(u.uid), "username", u.username,
                            "following", u.following.size(), "follower", followers(u.uid).size(),
                            "follow", me != null && me.following.contains(u.uid) ? 1 : 0,
                            "followme", me != null && u.following.contains(me.uid) ? 1 : 0, "recentnote", u.sign));
                }
            }
        }
        return ok("pagetotal", pages(rows.size(), 20), "data", page(rows, r.getInt("page", 1), 20));
    }

    // ------------------------------------------------------------------ fixed hosts

    static double distance(double lat1, double lon1, double lat2, double lon2)
    {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Nearby users a page: small, so that the few located seed users span pages. */
    static final int NEARBY_PAGE = 2;

    /** Stores the asker's location and answers the other located users, nearest first, by page. */
    Object nearby(Req r)
    {
        double lat;
        double lon;
        try
        {
            lat = Double.parseDouble(r.get("lat"));
            lon = Double.parseDouble(r.get("lon"));
        }
        catch (NumberFormatException e)
        {
            return err("E00060", "无法获取您的位置");
        }
        int uid = r.getInt("uid", -1);
        User me = users.get(uid);
        if (me != null)
        {
            me.lat = lat;
            me.lon = lon;
        }
        List<User> list = new ArrayList<>();
        for (User u : users.values())
        {
            if (u.uid != uid && u.lat != null)
            {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingDouble(u -> distance(lat, lon, u.lat, u.lon)));
        List<Object> rows = new ArrayList<>();
        for (User u : page(list, r.getInt("page", 1), NEARBY_PAGE))
        {
            double d = distance(lat, lon, u.lat, u.lon);
            rows.add(o("uid", u.uid, "avatar", avatar(u.uid), "username", u.username, "gender", u.gender, "sign", u.sign,
                    "lat", "" + u.lat, "lon", "" + u.lon,
                    "distance", d < 1000 ? Math.round(d) + "米" : String.format(Locale.US, "%.1f公里", d / 1000)));
        }
        return ok("pagetotal", pages(list.size(), NEARBY_PAGE), "data", rows);
    }

    Object deleteLocation(Req r)
    {
        User u = users.get(r.getInt("uid", -1));
        if (u != null)
        {
            u.lat = null;
            u.lon = null;
        }
        return ok();
    }

    /** Device notifications newer than lastid. */
    Object pushMessages(Req r)
    {
        int lastid = r.getInt("lastid", 0);
        List<Object> rows = new ArrayList<>();
        for (Object[] p : pushes)
        {
            if ((Integer) p[0] > lastid)
            {
                rows.add(o("msgid", p[0], "message", p[3], "type", p[1], "typevalue", p[2]));
            }
        }
        return ok("data", rows);
    }

    static int compareVersions(String a, String b)
    {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q)
            {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s)
    {
        try
        {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** The update file: fixed bytes naming the newest version. */
    byte[] apkBytes()
    {
        return ("forum app package " + newestVersion + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] data)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
            {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** versioninfo only when the asked version is older than the newest. */
    Object update(Req r)
    {
        if (compareVersions(r.get("version"), newestVersion) >= 0)
        {
            return ok("data", new ArrayList<>());
        }
        return ok("data", o("versioninfo", o("url", UPDATE_HOST + "/download/app.apk", "msg", updateMessage,
                "md5", md5(apkBytes()), "force", 0)));
    }

    Resp apk(Req r)
    {
        byte[] all = apkBytes();
        String range = r.header("range");
        int from = 0;
        if (range.startsWith("bytes="))
        {
            from = Math.min(all.length, parse(range.substring(6).split("-")[0]));
        }
        Resp resp = new Resp(from > 0 ? 206 : 200, "application/vnd.android.package-archive",
                Arrays.copyOfRange(all, from, all.length));
        if (from > 0)
        {
            resp.headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        return resp;
    }

    Object banners(Req r)
    {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++)
        {
            String[] b = banners.get(i);
            if (r.get("position").isEmpty() || b[0].equals(r.get("position")))
            {
                rows.add(o("pic", AD_HOST + "/img/banner/" + (i + 1) + ".png", "url", b[1]));
            }
        }
        return ok("data", rows);
    }

    Object analytics(Req r)
    {
        Map<String, String> event = new LinkedHashMap<>(r.params);
        for (String k : new String[] { "mobile_version", "system_version" })
        {
            if (event.containsKey(k))
            {
                event.put(k, r.twice(k));
            }
        }
        event.put("time", "" + now());
        events.add(event);
        return ok();
    }

    // ------------------------------------------------------------------ images

    Resp image(String path)
    {
        int colour = (path.hashCode() & 0x7f7f7f) | 0x404040;
        int size = path.startsWith("/img/banner/") || path.startsWith("/img/announce/") ? 64 : 48;
        return new Resp(200, "image/png", ForumServer.png(size * (size == 64 ? 2 : 1), size, colour));
    }

    Resp attachment(String path)
    {
        String[] parts = path.split("/");
        Attach a = parts.length > 2 ? attaches.get(parse(parts[2])) : null;
        if (a == null)
        {
            return new Resp(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        if (a.data != null)
        {
            return new Resp(200, isImage(a) ? "image/" + a.filename.replaceAll(".*\\.", "").toLowerCase()
                    : "application/octet-stream", a.data);
        }
        return new Resp(200, "image/png", ForumServer.png(120, 90, a.colour));
    }
}
