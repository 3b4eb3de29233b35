/*
 * Checks three rules the app's start-up work relies on, under Robolectric against the server that
 * TestSupport starts for the class. The first test runs HttpTask with an Outcomes recorder, then
 * waits with settle, and expects exactly one recorded outcome for a success, a server error, a
 * timeout and a cancel. The second test feeds error envelopes to JsonResponseParser and expects
 * each errornum to become its own exception type, then passes one through LoginActivity's handler.
 * The third test rebuilds the PermissionConfig singleton and checks which table wins among the
 * saved file, the bundled asset and a newer server reply.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Message;

import com.lanrimex.app.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import forumserver.TestSupport;
import unnamed.ApiUrls;
import unnamed.DetailedException;
import unnamed.HttpTask;
import unnamed.MessageException;
import unnamed.ParseException;
import unnamed.PermissionConfig;
import unnamed.JsonResponseParser;
import unnamed.TaskListener;

/**
 * Rules the start jobs rest on: one outcome per request, the server's error envelope, the
 * permission table.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule perTest = TestSupport.perTest();

    @BeforeClass
    public static void server()
    {
        // Runs once for the class, before any test and before the per-test rule.
        TestSupport.beforeClass();
    }

    /** Records every outcome a task reports. */
    static final class Outcomes implements TaskListener
    {
        /**
         * Synchronized so that callbacks from another thread and reads from the test thread cannot
         * race. Each entry is one callback, so a list longer than one shows a duplicate outcome.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onTimeout()
        {
            this.seen.add("timeout");
        }

        @Override
        public void onSuccess(Object result)
        {
            this.seen.add("success");
        }

        @Override
        public void onError(Throwable error)
        {
            // Keeps only the simple class name, so assertions compare against strings such as
            // "error DetailedException".
            this.seen.add("error " + error.getClass().getSimpleName());
        }

        @Override
        public void onCancel()
        {
            this.seen.add("cancel");
        }
    }

    /**
     * Attaches a fresh recorder to the task's public listeners list before execute, so an outcome
     * reported right at start is not missed. Returns at once, without waiting.
     */
    private static Outcomes run(HttpTask task)
    {
        Outcomes outcomes = new Outcomes();
        task.listeners.add(outcomes);
        task.execute();
        return outcomes;
    }

    /** Waits for the first outcome, then a little more for a wrong second one. */
    private static List<String> settle(Outcomes outcomes) throws InterruptedException
    {
        TestSupport.waitFor(() -> !outcomes.seen.isEmpty());
        // The extra 300 ms is the window in which a wrong second outcome would appear. The live
        // list is returned, not a copy.
        Thread.sleep(300);
        return outcomes.seen;
    }

    @Test
    public void httpTaskDeliversExactlyOneOutcome() throws Exception
    {
        HashMap<String, String> login = new HashMap<String, String>();
        login.put("username", "alice");
        login.put("password", "alice123");
        // Right credentials must give one success. The same arguments are reused in the next call,
        // so only the password differs.
        assertEquals(List.of("success"), settle(run(new HttpTask(ApiUrls.getLoginUrl(), login, 2, new JsonResponseParser(1)))));
        login.put("password", "wrong");
        // The rejected login comes back as an error envelope, which the parser turns into
        // DetailedException, reported once through onError.
        assertEquals(List.of("error DetailedException"), settle(run(new HttpTask(ApiUrls.getLoginUrl(), login, 2, new JsonResponseParser(1)))));

        // a server that takes the request and never answers
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
        {
            // Port 0 lets the OS pick a free port. The socket is never accepted, read or written,
            // so the connection waits in the backlog and the request hangs.
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            HttpTask slow = new HttpTask(url, null, 1, new JsonResponseParser(1));
            // Sets the private timeoutMillis field to 300 ms by reflection, so the timeout fires
            // well inside settle's wait. The field name must match HttpTask's field.
            ReflectionHelpers.setField(slow, "timeoutMillis", 300L);
            assertEquals(List.of("timeout"), settle(run(slow)));

            HttpTask cancelled = new HttpTask(url, null, 1, new JsonResponseParser(1));
            Outcomes outcomes = run(cancelled);
            // Lets the task get under way before reset. The test then expects a single cancel,
            // with no timeout or error after it.
            Thread.sleep(100);
            cancelled.reset();
            assertEquals(List.of("cancel"), settle(outcomes));
        }
    }

    /**
     * Builds an envelope whose errormsg is "msg " plus the code, and returns whatever parse
     * throws. If parse returns normally, fail ends the test, so the trailing return null is never
     * reached.
     */
    private static Exception parseError(String errornum)
    {
        try
        {
            new JsonResponseParser(1).parse(("{\"errornum\":\"" + errornum + "\",\"errormsg\":\"msg " + errornum + "\"}").getBytes());
        }
        catch (Exception e)
        {
            return e;
        }
        fail("no exception for " + errornum);
        return null;
    }

    @Test
    public void errorEnvelopeBecomesTheExceptionsBaseActivityHandles()
    {
        // Three codes map to their own exception types. Any other code, here E00002, becomes
        // DetailedException, with the code as its detail and errormsg as its message.
        assertTrue(parseError("E00005") instanceof ParseException);
        assertTrue(parseError("E00031") instanceof IllegalAccessException);
        assertTrue(parseError("E10008") instanceof MessageException);
        DetailedException other = (DetailedException) parseError("E00002");
        assertEquals("E00002", other.getDetail());
        assertEquals("msg E00002", other.getMessage());

        // login expired: BaseActivity's dialog leads to the login screen
        LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
        // Calls handleMessage directly with what -2, arg1 0, arg2 1 and the parse exception as
        // obj, as the handler would deliver it.
        screen.handleMessage(Message.obtain(screen.handler, -2, 0, 1, parseError("E00005")));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(this.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionFromBundledConfigThenFromANewerServerReply() throws Exception
    {
        // the start's own request has saved the server's table (exetime 1367000000)
        Path saved = new File(this.app.getFilesDir(), "permission.config").toPath();
        // Waits until the app's own start-up request has written the table, recognised by its
        // exetime value, so the later steps cannot race with that write.
        TestSupport.waitFor(() ->
        {
            try
            {
                return new String(Files.readAllBytes(saved), StandardCharsets.UTF_8).contains("1367000000");
            }
            catch (IOException e)
            {
                return false;
            }
        });
        // Clears the static singleton, so getInstance builds a fresh config for this context
        // instead of returning the one start-up used.
        ReflectionHelpers.setStaticField(PermissionConfig.class, "instance", null);
        PermissionConfig config = PermissionConfig.getInstance(this.app);
        String bundled;
        try (InputStream in = this.app.getAssets().open("permission.config"))
        {
            bundled = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        config.loadFromJson(new JSONObject(bundled));
        // checkPermission returns true where the table asks for a login the session lacks, as the
        // asserts after the newer reply and after logging in show. Under the bundled table, 12
        // answers false and 5 and -1 answer true.
        assertFalse(config.checkPermission(12));
        assertTrue(config.checkPermission(5));
        assertTrue(config.checkPermission(-1));

        // a newer reply (the server's format): "more" (12) needs a login, posting (5) not
        config.parse(("{\"errornum\":\"E00000\",\"errormsg\":\"\",\"data\":{\"exetime\":4000000000,\"permission\":{"
                + "\"12\":{\"modid\":12,\"modname\":\"more\",\"needlogin\":1},\"5\":{\"modid\":5,\"modname\":\"post\",\"needlogin\":0}}}}").getBytes());
        assertTrue(config.checkPermission(12));
        assertFalse(config.checkPermission(5));
        // The test expects 10, which is absent from the reply, to answer true as well.
        assertTrue(config.checkPermission(10));
        // the newer table is what the next start reads
        ReflectionHelpers.setStaticField(PermissionConfig.class, "instance", null);
        PermissionConfig next = PermissionConfig.getInstance(this.app);
        // parse must have saved the reply, since a fresh instance reads it back from the local
        // file and still treats 12 as needing a login.
        assertTrue(next.loadFromLocalFile());
        assertTrue(next.checkPermission(12));
        // an older table does not replace it
        assertFalse(config.loadFromJson(new JSONObject(bundled)));
        assertTrue(config.checkPermission(12));

        // After a real login, 12 and -1 both answer false, so the result depends on the session as
        // well as on the table.
        TestSupport.login("alice", "alice123");
        assertFalse(config.checkPermission(12));
        assertFalse(config.checkPermission(-1));
    }
}
