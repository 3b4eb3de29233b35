package forumserver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiUrls;
import unnamed.CacheEntry;
import unnamed.CommonUtils;
import unnamed.ResponseParser2;
import unnamed.SessionManager;

/**
 * Test support: the replacement forum server (one per JVM) and the app's own login.
 */
public final class TestSupport
{
    /**
     * Starts the server once per JVM. Robolectric loads classes afresh in each sandbox, so the
     * server is loaded through the system class loader and guarded by a system property.
     */
    public static void startServer()
    {
        if (System.getProperty("forumserver.started") != null)
        {
            return;
        }
        try
        {
            Class.forName("forumserver.ForumServer", true, ClassLoader.getSystemClassLoader()).getMethod("start").invoke(null);
        }
        catch (ClassNotFoundException e)
        {
            try
            {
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
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + ForumServer.HOST + ":" + ForumServer.PORT + "/__reset").openConnection();
            try (InputStream in = c.getInputStream())
            {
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
        for (int i = 0; i < 500; i++)
        {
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
            CacheEntry entry = (CacheEntry) new ResponseParser2(1).parse(body);
            SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveLogin(entry);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("login failed for " + user, e);
        }
    }
}
