/*
 * Covers what happens from app start up to leaving: splash routing, the main tabs and their
 * badges, log in, guest entry, registration, QQ login through the connect page, daily sign-in, the
 * update download, the polling service and exit or log-out. Each test works against the forum
 * server that TestSupport prepares and acts on real activities through Robolectric. It reads
 * started activities, services, dialogs, toasts, notifications and stored preferences to see the
 * result. The helpers tabTip, confirmDialog and dialogWith reach the tab badges and the app's
 * confirmation dialogs by view id.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static forumserver.TestSupport.assertStarts;
import static forumserver.TestSupport.body;
import static forumserver.TestSupport.fetch;
import static forumserver.TestSupport.nextStarted;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import forumserver.TestSupport;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.JsBridge;
import unnamed.PermissionConfig;
import unnamed.PrefsStore;
import unnamed.SessionManager;
import unnamed.ValueParser;

/**
 * Jobs: start, main tabs, log in, guest, register, QQ login, sign-in, update, polling, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule perTest = TestSupport.perTest();

    @BeforeClass
    public static void server()
    {
        TestSupport.beforeClass();
    }

    /**
     * Returns the badge view inside the tab widget's child view at the given tab index.
     */
    private static View tabTip(MainTabActivity tabs, int tab)
    {
        return tabs.tabHost.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.tabTip);
    }

    /** Clicks the left (positive) button of the shown dialog whose message holds the text. */
    private static void confirmDialog(String text)
    {
        // Waits first because the dialog may only appear after a background reply. The dialog is
        // then looked up again, since the lambda's result is not kept.
        TestSupport.waitFor(() -> dialogWith(text) != null);
        dialogWith(text).findViewById(R.id.dialog_btn_left).performClick();
    }

    private static Dialog dialogWith(String text)
    {
        // Scans every dialog Robolectric has recorded as shown and returns the first one still
        // showing whose R.id.text view contains the text. It returns null if none matches, and
        // dialogs without that view are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            TextView message = (TextView) dialog.findViewById(R.id.text);
            if (dialog.isShowing() && message != null && message.getText().toString().contains(text))
            {
                return dialog;
            }
        }
        return null;
    }

    private LoginActivity loginScreen()
    {
        // setupActivity takes the login screen through create, start and resume before the test
        // clicks on it.
        return Robolectric.setupActivity(LoginActivity.class);
    }

    @Test
    public void startOpensMainTabsOrLoginAfterOneSecond() throws Exception
    {
        // BFDApplication: emoticons, the background service, the server's permission table (newer than the bundled one)
        assertFalse(BFDApplication.getEmoticonMap().isEmpty());
        assertStarts(DFService.class, shadowOf(this.app).getNextStartedService());
        JSONObject bundled = new JSONObject(new String(this.app.getAssets().open("permission.config").readAllBytes(), StandardCharsets.UTF_8));
        // Polls until loadFromJson refuses the bundled table. The test takes that as the server's
        // newer table having been loaded.
        TestSupport.waitFor(() -> !PermissionConfig.getInstance(this.app).loadFromJson(bundled));

        Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // At 900 ms the splash has started nothing yet. The next 100 ms brings the total to 1 s,
        // when it starts the main tabs.
        assertNull(shadowOf(this.app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStarts(MainTabActivity.class, shadowOf(this.app).getNextStartedActivity());

        // Loading a table whose module 1 (index) has needlogin 1 makes the splash route to login
        // instead, because no one is logged in.
        PermissionConfig.getInstance(this.app).loadFromJson(new JSONObject(
                "{\"exetime\":4000000000,\"permission\":{\"1\":{\"modid\":1,\"modname\":\"index\",\"needlogin\":1}}}"));
        Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarts(LoginActivity.class, shadowOf(this.app).getNextStartedActivity());
    }

    @Test
    public void mainTabsAskLoginForMySpaceThenOpenItAndShowBadges()
    {
        // The controller is kept so that the login's return intent can later be delivered to this
        // same MainTabActivity.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity tabs = controller.get();
        // Tab 0 hosts the new home screen and tab 1 the forum screen, each as a real child
        // activity.
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof HomePageVActivity);
        tabs.tabHost.setCurrentTab(1);
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof GroupsActivity);

        tabs.tabHost.setCurrentTab(3);
        // Tab 3 needs a login, so the switch is refused, tab 1 stays current and a login prompt is
        // shown.
        assertEquals(1, tabs.tabHost.getCurrentTab());
        confirmDialog("尚未登录");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
        login.unameEdit.setText("alice");
        login.pwdEdit.setText("alice123");
        login.findViewById(R.id.login).performClick();
        Intent back = nextStarted();
        assertStarts(MainTabActivity.class, back);
        // Delivering the login's intent through newIntent makes the existing tab activity switch
        // to tab 3 and open MySpaceActivityTB.
        controller.newIntent(back);
        assertEquals(3, tabs.tabHost.getCurrentTab());
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MySpaceActivityTB);

        // after the login: alice's unread count (2 pms, 2 notices) and "not signed today"
        TextView msgTip = (TextView) tabTip(tabs, 2);
        TestSupport.waitFor(() -> msgTip.getVisibility() == View.VISIBLE && tabTip(tabs, 4).getVisibility() == View.VISIBLE);
        // Tab 2's badge shows the unread total, 2 private messages plus 2 notices = 4. Tab 4's
        // badge marks that alice has not signed in today.
        assertEquals("4", msgTip.getText().toString());
        // A msgcount of 0 hides the message badge, and a signstate of 2 hides tab 4's badge.
        this.app.sendBroadcast(new Intent("com.bfd.app.action.msgnew").putExtra("msgcount", 0));
        this.app.sendBroadcast(new Intent("com.bfd.app.action.signstatechanged").putExtra("signstate", 2));
        // Runs the main looper so the receivers handle both broadcasts before the visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, msgTip.getVisibility());
        assertEquals(View.GONE, tabTip(tabs, 4).getVisibility());
    }

    @Test
    public void logInShowsServerMessageThenOpensMainTabs()
    {
        LoginActivity login = loginScreen();
        login.unameEdit.setText("alice");
        login.pwdEdit.setText("wrong");
        login.findViewById(R.id.login).performClick();
        // A wrong password leaves the user logged out and shows the server's error text as a
        // toast.
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SessionManager.getInstance(this.app).isLoggedIn());

        login.pwdEdit.setText("alice123");
        login.findViewById(R.id.login).performClick();
        assertStarts(MainTabActivity.class, nextStarted());
        assertTrue(login.isFinishing());
        assertTrue(SessionManager.getInstance(this.app).isLoggedIn());
        // A successful login stores the user name in the preferences and finishes the login
        // screen.
        assertEquals("alice", new PrefsStore(this.app).prefs.getString("uname", ""));
    }

    @Test
    public void guestEntersMainTabsOrGoesBackToTheTarget()
    {
        // With nothing cached, guest entry opens the main tabs.
        loginScreen().findViewById(R.id.guest).performClick();
        assertStarts(MainTabActivity.class, shadowOf(this.app).getNextStartedActivity());

        // Once cacheStore is non-null, the guest button only finishes the login screen and starts
        // nothing. No login happens.
        CommonUtils.getInstance().cacheStore = new ValueParser();
        LoginActivity login = loginScreen();
        login.findViewById(R.id.guest).performClick();
        assertTrue(login.isFinishing());
        assertNull(shadowOf(this.app).getNextStartedActivity());
        assertFalse(SessionManager.getInstance(this.app).isLoggedIn());
    }

    @Test
    public void registerOnTheServerPageLogsInAndTheMobilePageOpens() throws Exception
    {
        LoginActivity login = loginScreen();
        login.registText.performClick();
        Intent toRegist = nextStarted();
        assertStarts(RegistActivity.class, toRegist);
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, toRegist).setup().get();
        // the WebView renders nothing here: the form's submission is made as it would, its body handed to the bridge
        String reply = fetch(toRegist.getStringExtra("url") + "?username=dave&password=dave123&email=dave@forumapp.example");
        ((JsBridge) shadowOf(regist.webView).getJavascriptInterface("android")).showSource(body(reply));
        // Advances 500 ms so the start posted after the bridge call runs. The registered user,
        // dave, is then logged in and stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertStarts(MainTabActivity.class, shadowOf(this.app).getNextStartedActivity());
        assertEquals("dave", new PrefsStore(this.app).prefs.getString("uname", ""));

        LoginActivity second = loginScreen();
        // With the tag set to "REGIST", the register link opens the mobile register page in
        // WebBrowerActivity instead of RegistActivity.
        second.registText.setTag("REGIST");
        second.registText.performClick();
        Intent toPage = shadowOf(this.app).getNextStartedActivity();
        assertStarts(WebBrowerActivity.class, toPage);
        WebBrowerActivity page = Robolectric.buildActivity(WebBrowerActivity.class, toPage).setup().get();
        assertEquals("http://localhost/member.php?mod=register&mobile=2", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void qqLoginThroughTheConnectPage() throws Exception
    {
        loginScreen().findViewById(R.id.qqLogin).performClick();
        Intent toQQ = nextStarted();
        assertStarts(QQLoginActivity.class, toQQ);
        QQLoginActivity qq = Robolectric.buildActivity(QQLoginActivity.class, toQQ).setup().get();
        // The QQ screen loads exactly the url extra that the login screen passed in.
        assertEquals(toQQ.getStringExtra("url"), shadowOf(qq.webView).getLastLoadedUrl());
        // the connect page links the bound account; the WebView's page after the link hands its body to the bridge
        String page = fetch(toQQ.getStringExtra("url"));
        // Adding 6 skips the six characters of href=" so that href points at the link's first
        // character. The substring then runs up to the next quote.
        int href = page.indexOf("href=\"") + 6;
        String reply = fetch(page.substring(href, page.indexOf('"', href)));
        ((JsBridge) shadowOf(qq.webView).getJavascriptInterface("android")).showSource(body(reply));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertStarts(MainTabActivity.class, shadowOf(this.app).getNextStartedActivity());
        // The account bound to that QQ login is admin, so admin ends up stored as the user name.
        assertEquals("admin", new PrefsStore(this.app).prefs.getString("uname", ""));
    }

    @Test
    public void qqLoginWithoutABoundAccountOpensTheWebVersionStartPage() throws Exception
    {
        loginScreen().findViewById(R.id.qqLogin).performClick();
        Intent toQQ = nextStarted();
        QQLoginActivity qq = Robolectric.buildActivity(QQLoginActivity.class, toQQ).setup().get();
        // the connect callback for a QQ account no user has bound
        String reply = fetch(toQQ.getStringExtra("url").replace("op=init", "op=callback&openid=qq-nobody"));
        ((JsBridge) shadowOf(qq.webView).getJavascriptInterface("android")).showSource(body(reply));
        // The callback for an unbound openid shows a dialog. Confirming it starts the web version
        // instead of logging in.
        confirmDialog("该QQ号尚未绑定论坛帐号");
        Intent toWeb = nextStarted();
        assertStarts(WebBrowerActivity.class, toWeb);
        WebBrowerActivity web = Robolectric.buildActivity(WebBrowerActivity.class, toWeb).setup().get();
        assertEquals(ApiUrls.getSiteUrl(), shadowOf(web.webView).getLastLoadedUrl());
        // the WebView renders nothing here: the start page it loads lists the forums and links the newest threads
        String page = fetch(ApiUrls.getSiteUrl());
        assertTrue(page.contains("<p>灌水乐园</p>"));
        int href = page.indexOf("href=\"") + 6;
        // The subject is the link text, from the first '>' after the href to the closing </a>.
        String subject = page.substring(page.indexOf('>', href) + 1, page.indexOf("</a>", href));
        // Fetching the link's page and finding the subject as its h1 confirms that the link leads
        // to that thread.
        assertTrue(fetch(page.substring(href, page.indexOf('"', href))).contains("<h1>" + subject + "</h1>"));
    }

    @Test
    public void signInFromMoreWithAChosenMood() throws Exception
    {
        TestSupport.login("alice", "alice123");
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        more.findViewById(R.id.sign).performClick();
        Intent toSign = nextStarted();
        assertStarts(SignActivity.class, toSign);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, toSign).setup().get();
        TestSupport.waitFor(() -> sign.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // The sign screen is shown only after its four mood options have loaded.
        assertEquals(4, sign.feelItems.size());

        GridView moods = (GridView) sign.findViewById(R.id.feelWall);
        // Position 1 selects the second mood option before signing.
        moods.performItemClick(null, 1, 1);
        sign.findViewById(R.id.sign).performClick();
        TestSupport.waitFor(() -> sign.findViewById(R.id.successSpan).getVisibility() == View.VISIBLE);
        assertEquals("签到成功！", ((TextView) sign.findViewById(R.id.tip)).getText().toString());
        // After signing, sign_state is stored as 2, the same value that hides the sign badge on
        // the main tabs.
        assertEquals(2, new PrefsStore(this.app).prefs.getInt("sign_state", 0));
        // the server (loaded outside the sandbox) recorded the second option's value for alice (uid 2)
        Object state = ReflectionHelpers.getStaticField(Class.forName("forumserver.ForumServer", false, ClassLoader.getSystemClassLoader()), "state");
        assertEquals("ng", ReflectionHelpers.getField(((Map<?, ?>) ReflectionHelpers.getField(state, "users")).get(2), "mood"));
    }

    @Test
    public void updateOfferedAtStartDownloadsCheckedFileAndOnRequestFromMore() throws Exception
    {
        // Gives the external storage directory non-zero block counts before the update is
        // downloaded there.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // Clears services started earlier, such as DFService, so that the next started service is
        // the one the update dialog starts.
        shadowOf(this.app).clearStartedServices();
        Robolectric.setupActivity(MainTabActivity.class);
        confirmDialog("修复若干问题");
        Intent start = shadowOf(this.app).getNextStartedService();
        assertStarts(UpdateService.class, start);

        // Runs the update service's create and start command directly, which produces the install
        // intent checked below.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.exists());
        // The saved apk must match the server's download byte for byte, read as UTF-8 text on both
        // sides.
        assertEquals(fetch("http://update.forumapp.example/download/app.apk"), new String(java.nio.file.Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals(this.app.getString(R.string.ReadytoInstall_txt), ShadowToast.getTextOfLatestToast());

        // Clears the recorded dialogs so dialogWith below can only find the dialog opened from the
        // More screen.
        ShadowDialog.reset();
        TestSupport.login("alice", "alice123");
        Robolectric.setupActivity(MoreActivity.class).findViewById(R.id.checkupdate).performClick();
        TestSupport.waitFor(() -> dialogWith("修复若干问题") != null);
    }

    @Test
    public void pollingNotifiesTheNewestMessageAndBroadcastsUnreadCount()
    {
        TestSupport.login("alice", "alice123");
        ServiceController<DFService> service = Robolectric.buildService(DFService.class, new Intent()).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) this.app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The first start schedules a repeating alarm every 10 × 60 × 1000 = 600000 ms, which is
        // 10 minutes.
        assertEquals(10 * 60 * 1000L, alarm.interval);

        // Delivers the alarm's own saved intent as a second start, which is how the repeating poll
        // would reach the service.
        service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
        NotificationManager notifications = this.app.getSystemService(NotificationManager.class);
        TestSupport.waitFor(() -> shadowOf(notifications).getNotification(1111) != null);
        Notification notification = shadowOf(notifications).getNotification(1111);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertStarts(PostDetailPageActivity.class, open);
        // The notification with id 1111 opens thread 3. The id of the newest message seen, 2, is
        // stored as lastid in the "gloable" preferences.
        assertEquals(3, open.getIntExtra("pid", 0));
        assertEquals(2, new PrefsStore(this.app, "gloable").prefs.getInt("lastid", 0));
        // The poll also broadcasts the unread total of 4 to the main tabs.
        TestSupport.waitFor(() -> shadowOf(this.app).getBroadcastIntents().stream().anyMatch(
                i -> "com.bfd.app.action.msgnew".equals(i.getAction()) && i.getIntExtra("msgcount", 0) == 4));
    }

    @Test
    public void exitFromMainTabsAndLogOutFromMore()
    {
        MainTabActivity tabs = Robolectric.setupActivity(MainTabActivity.class);
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Pressing back on the main tabs asks before finishing.
        confirmDialog("确定要退出吗？");
        assertTrue(tabs.isFinishing());

        TestSupport.login("alice", "alice123");
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        // Switching accounts asks for confirmation, then logs out, closes More and opens the login
        // screen.
        more.findViewById(R.id.switchAccount).performClick();
        confirmDialog("是否退出登录？");
        assertFalse(SessionManager.getInstance(this.app).isLoggedIn());
        assertTrue(more.isFinishing());
        assertStarts(LoginActivity.class, shadowOf(this.app).getNextStartedActivity());
    }
}
