package forumserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrimex.app.R;
import com.lanvelin.app.MainTabActivity;
import com.lanvelin.app.PostDetailPageActivity;
import com.lanvelin.app.widget.GroupView;
import com.lanvelin.app.widget.PostDetailView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiUrls;
import unnamed.CacheEntry;
import unnamed.CommonUtils;
import unnamed.Forum;
import unnamed.PostDetailAdapter;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;

/**
 * Test support: the replacement forum server (one per JVM), the app's own login, and the helpers
 * the test classes share.
 */
public final class TestSupport
{
    /**
     * Starts the server once per JVM. Robolectric loads classes afresh in each sandbox, so the
     * server is loaded through the system class loader and guarded by a system property.
     */
    public static void startServer()
    {
        // ForumServer.start sets this property only after it binds the port. System properties are
        // JVM-wide, so every Robolectric sandbox sees it.
        if (System.getProperty("forumserver.started") != null)
        {
            return;
        }
        try
        {
            // Loading through the system class loader gives all sandboxes one static server field.
            // A per-sandbox copy would try to bind port 80 again.
            Class.forName("forumserver.ForumServer", true, ClassLoader.getSystemClassLoader()).getMethod("start").invoke(null);
        }
        catch (ClassNotFoundException e)
        {
            try
            {
                // The server class is not on the system class path, so this sandbox's own copy is
                // started.
                ForumServer.start();
            }
            catch (Exception ex)
            {
                throw new IllegalStateException(ex);
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Reseeds the running server's state (tokens included) through its control path. */
    public static void resetServer()
    {
        startServer();
        try
        {
            // ForumServer handles /__reset before taking any state lock and replaces the state as
            // a whole.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + ForumServer.HOST + ":" + ForumServer.PORT + "/__reset").openConnection();
            try (InputStream in = c.getInputStream())
            {
                // Reading to the end waits for the answer, so the state is reseeded before the
                // test goes on.
                in.readAllBytes();
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper and sleeps until the condition holds; fails after about 10 s. */
    public static void waitFor(BooleanSupplier condition)
    {
        // 500 rounds of 20 ms sleep is about 10 s, plus the time spent idling and checking.
        for (int i = 0; i < 500; i++)
        {
            // Idling first runs main-thread work posted by background requests, so the condition
            // sees their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
            {
                return;
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /** Logs in through the app's login request and stores the session as the app does. */
    public static void login(String user, String pass)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", pass);
        try
        {
            byte[] body = CommonUtils.executeForBytes(new DefaultHttpClient(),
                    CommonUtils.buildRequest(ApiUrls.getLoginUrl(), params, null, 2));
            CacheEntry entry = (CacheEntry) new JsonResponseParser(1).parse(body);
            SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveLogin(entry);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("login failed for " + user, e);
        }
    }

    /** Before each test class (ahead of its first application): the server up and the app's singletons let go. */
    public static void beforeClass()
    {
        startServer();
        // Lets go of singletons left by an earlier class before this class's first application is
        // created.
        freshStatics();
    }

    /** Around each test: the server reseeded before it, the app's singletons let go after it. */
    public static TestRule perTest()
    {
        return new ExternalResource()
        {
            @Override
            protected void before()
            {
                resetServer();
            }

            @Override
            protected void after()
            {
                freshStatics();
            }
        };
    }

    /** The app's singletons keep the first Context they get: let the next test's application make its own. */
    public static void freshStatics()
    {
        try
        {
            // A name that is not a class under unnamed throws, and the whole call fails with
            // IllegalStateException.
            for (String name : ("ActivityRegistry AnnouncementDao AppConfig AppStateHolder AsyncImageLoader CommonUtils "
                    + "DatabaseHolder DiskImageCache GroupCache GroupDetailDao ImageLoader LocationManager MedalJsonConverter "
                    + "MessageCache NetworkChecker PermissionConfig PostApi SessionManager TaskContext WeChatShare").split(" "))
            {
                Class<?> type = Class.forName("unnamed." + name);
                for (Field field : type.getDeclaredFields())
                {
                    // Only static fields typed exactly as their own class are cleared. Other
                    // statics, and fields typed as a subclass or interface, keep their values.
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type)
                    {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static String fetch(String url) throws Exception
    {
        try (InputStream in = new URL(url).openStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What document.body.innerHTML gives the page's bridge call. */
    public static String body(String html)
    {
        // 6 skips "<body>" itself. Without "</body>" the end index is -1 and substring throws.
        return html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>"));
    }

    /** A request as the logged-in user, made the way the app makes it. */
    public static byte[] request(String url, int method, String... pairs) throws Exception
    {
        HashMap<String, String> params = new HashMap<>();
        // Arguments alternate name, value. An odd count throws ArrayIndexOutOfBoundsException, and
        // a repeated name keeps its last value.
        for (int i = 0; i < pairs.length; i += 2)
        {
            params.put(pairs[i], pairs[i + 1]);
        }
        // Put last, so it overrides any "token" passed in pairs. Without a login the token is "".
        params.put("token", new PrefsStore(RuntimeEnvironment.getApplication()).prefs.getString("token", ""));
        return CommonUtils.executeForBytes(new DefaultHttpClient(), CommonUtils.buildRequest(url, params, null, method));
    }

    /** A reply posted the way the composer posts it, as the logged-in user; returns its pid. */
    public static int reply(int tid, String message) throws Exception
    {
        byte[] answer = request(ApiUrls.getReplyUrl(), 2, "mod", "post_reply", "tid", "" + tid, "message", message);
        return new JSONObject(new String(answer, "UTF-8")).getInt("pid");
    }

    /** New threads in 灌水乐园 (fid 2) as the logged-in user, each titled and written subject plus its number from 1. */
    public static void newThreads(String subject, int count) throws Exception
    {
        for (int i = 1; i <= count; i++)
        {
            // For subject "x" and count 2, this posts "x 1" and then "x 2".
            request(ApiUrls.getPostThreadUrl(), 2, "mod", "post_newthread", "fid", "2", "subject", subject + " " + i, "message", subject + " " + i);
        }
    }

    /** Waits for the condition while the main looper's clock moves on (delayed posts, animations). */
    public static void tickUntil(BooleanSupplier condition)
    {
        waitFor(() ->
        {
            // Each round moves the looper clock by 100 ms, so 500 rounds allow up to 50 s of
            // delayed posts and animations.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    public static Intent nextStarted()
    {
        // Peeking waits without taking the intent. The get then takes it, so the next call sees
        // the following start.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void assertStarts(Class<?> type, Intent intent)
    {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent)
    {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A thread opened as a thread row opens it: pid is the thread, tid the post to jump to. */
    public static PostDetailPageActivity open(int thread, int jumpTo)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailPageActivity.class).putExtra("pid", thread);
        // -1 means no post to jump to, and then no "tid" extra is sent.
        if (jumpTo != -1)
        {
            intent.putExtra("tid", jumpTo);
        }
        PostDetailPageActivity page = open(PostDetailPageActivity.class, intent);
        // Waits until the first tab has a page and the list has rows, so callers can read rows at
        // once.
        tickUntil(() -> !page.pagesByTab[0].isEmpty() && rows(page).getCount() > 0);
        return page;
    }

    public static PostDetailAdapter rows(PostDetailPageActivity page)
    {
        return (PostDetailAdapter) page.postList.adapter;
    }

    public static PostDetailView row(PostDetailPageActivity page, int position)
    {
        return (PostDetailView) rows(page).getView(position, null, page.postList);
    }

    /** The list's own adapter, without the headers and the load-more footer. */
    public static ListAdapter rows(ListView list)
    {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are added.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static <T extends View> List<T> find(View root, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        // The root itself counts, and the results are in depth-first order.
        if (type.isInstance(root))
        {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The tabs of a screen's title bar, in order. */
    public static List<View> titleTabs(Activity screen)
    {
        List<View> tabs = new ArrayList<>();
        for (View view : find(screen.findViewById(R.id.titleTabs), View.class))
        {
            // Only itemIcon views count as tabs, so the order is the order of the view tree.
            if (view.getId() == R.id.itemIcon)
            {
                tabs.add(view);
            }
        }
        return tabs;
    }

    /** Clicks the positive (left) button of the dialog on top. */
    public static void confirm()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails on a dialog that was already dismissed, rather than clicking it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn_left).performClick();
        // Runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the thread's action menu (the title bar's menu button). */
    public static void menu(PostDetailPageActivity page, String label)
    {
        ((ViewGroup) page.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListAdapter items = ((ListView) dialog.findViewById(R.id.itemlist)).getAdapter();
        for (int i = 0; i < items.getCount(); i++)
        {
            // Items are compared to the label with equals, so the adapter must hold the label
            // strings.
            if (label.equals(items.getItem(i)))
            {
                // A fresh item view from the adapter. The click works only if the listener is set
                // on that view.
                items.getView(i, null, null).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /** The activity shown on a main tab. */
    public static Activity mainTab(int tab)
    {
        // Each call builds a new MainTabActivity.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.tabHost.setCurrentTab(tab);
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    public static Forum forum(ListView list, int fid)
    {
        for (int i = 0; i < rows(list).getCount(); i++)
        {
            // The first row with that fid wins. Every item must be a Forum, or the cast throws.
            if (((Forum) rows(list).getItem(i)).forumId == fid)
            {
                return (Forum) rows(list).getItem(i);
            }
        }
        throw new AssertionError("no forum " + fid);
    }

    /** Taps the join toggle of the forum's row. */
    public static void toggle(ListView list, int fid)
    {
        for (int i = 0; i < rows(list).getCount(); i++)
        {
            if (((Forum) rows(list).getItem(i)).forumId == fid)
            {
                GroupView row = (GroupView) rows(list).getView(i, null, list);
                row.findViewById(R.id.toggleJoinGroup).performClick();
                return;
            }
        }
        throw new AssertionError("no forum " + fid);
    }

    /** Presses and releases the back key. */
    public static void back(Activity activity)
    {
        // Android handles back on the key-up of a tracked key-down, so both events are needed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A photo of random pixels: JPEG at full quality is far over the upload limits. */
    public static File photo(File file, int size) throws Exception
    {
        // Seeded with the size, so the same size gives the same photo on every run.
        Random random = new Random(size);
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++)
        {
            // The alpha is always opaque and the colour is random in 24 bits. Noise barely
            // compresses, which keeps the JPEG large.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The device's image store as MediaStore answers the picker: _id, _data, date_modified, _size. */
    public static final class Media extends ContentProvider
    {
        /**
         * Static, so rows outlive a test. freshStatics does not clear them, so each test must set
         * its own.
         */
        public static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            // Selection, arguments and order are ignored, so every query gets all rows in list
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows)
            {
                // MatrixCursor throws IllegalArgumentException when a row's length differs from
                // the number of projection columns.
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri)
        {
            // Every uri is reported as JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            // Insert, delete and update change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }
}
