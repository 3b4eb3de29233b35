/*
 * Robolectric tests cover the message centre, chat, search, settings, the in-app browser and the
 * WeChat share, against the forum server TestSupport runs. Each test logs in, seeds data through
 * direct API requests, then clicks views. It checks adapters, public activity fields, preferences,
 * toasts and the intents started. The message centre keeps its lists in per-kind slots of
 * tabLoading, tabTotalPages and tabCurrentPages, and the tests show which control fills which
 * slot. WXAPIFactory.lastReq is static and is cleared before each test, so a share check sees only
 * that test's request.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static forumserver.TestSupport.assertStarts;
import static forumserver.TestSupport.mainTab;
import static forumserver.TestSupport.nextStarted;
import static forumserver.TestSupport.reply;
import static forumserver.TestSupport.request;
import static forumserver.TestSupport.rows;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrimex.app.R;
import com.lanrimex.app.wxapi.WXEntryActivity;
import com.lanvelin.app.share.weixin.WexinTestActivity;
import com.lanvelin.app.widget.MessageAtView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.TestSupport;
import unnamed.MessagePage;
import unnamed.ApiUrls;
import unnamed.BfdMessage;
import unnamed.DiskImageCache;
import unnamed.JsBridge;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.SpannedItem;

/**
 * Jobs: message centre, chat, search, settings, the in-app browser, WeChat share.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest
{
    /**
     * Robolectric's Application; it opens the same preferences and image cache the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule perTest = TestSupport.perTest();

    @BeforeClass
    public static void server()
    {
        TestSupport.beforeClass();
    }

    @Before
    public void setUp()
    {
        // lastReq is static and outlives a test, so it is reset before each one.
        WXAPIFactory.lastReq = null;
    }

    /**
     * Sends a private message from whoever is logged in straight to the send endpoint. The text is
     * URL-encoded as UTF-8 so the Chinese text reaches the server intact.
     */
    private void sendPm(int to, String text) throws Exception
    {
        request(ApiUrls.getSendPmUrl(), 2, "uid", "" + to, "message", URLEncoder.encode(text, "UTF-8"));
    }

    /**
     * The click listener sits on each tab child's itemIcon, not on the child itself. Title tabs 0,
     * 1 and 2 show the lists the tests read from slots 1, 2 and 4.
     */
    private static void clickTitleTab(MessageActivity activity, int index)
    {
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.itemSpan);
        tabs.getChildAt(index).findViewById(R.id.itemIcon).performClick();
    }

    @Test
    public void messageCentreTabsPagesOpenNoticesAndAcceptAFriend() throws Exception
    {
        // 20 more replies to alice's thread: 21 reply notices, two pages; carol asks to be friends
        TestSupport.login("bob", "bob123");
        // With the seeded notice, alice gets 21 reply notices: 20 on page 1 and 1 on page 2.
        for (int i = 0; i < 20; i++)
        {
            reply(1, "reply " + i);
        }
        TestSupport.login("carol", "carol123");
        request(ApiUrls.getUserFriendUrl(), 1, "mod", "user_friend", "uid", "2", "op", "add");
        TestSupport.login("alice", "alice123");

        // Main tab 2 is the message centre; reply notices are list slot 1.
        MessageActivity msg = (MessageActivity) mainTab(2);
        ListView list = (ListView) msg.findViewById(R.id.msgList);
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 20 && !msg.tabLoading[1]);
        assertEquals(2, msg.tabTotalPages[1]);
        // Load-more appends page 2, so 20 + 1 = 21 rows and tabCurrentPages[1] becomes 2.
        msg.pullDownView.loadMore();
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 21 && msg.tabCurrentPages[1] == 2);

        // the seed notice: bob replied (post 2) in thread 1
        MessageAtView reply = (MessageAtView) msg.messageAdapter.getView(20, null, list);
        // Position 20 is the last row, the seeded notice on page 2. A click opens the thread, and
        // the extras asserted are those the seed notice carries.
        reply.performClick();
        Intent thread = nextStarted();
        assertStarts(PostDetailPageActivity.class, thread);
        assertEquals(1, thread.getIntExtra("pid", -1));
        assertEquals(2, thread.getIntExtra("tid", -1));
        // The avatar has its own listener, which opens the replier's space (uid 3) instead of the
        // thread.
        reply.findViewById(R.id.avatarIcon).performClick();
        Intent user = nextStarted();
        assertStarts(UserSpaceActivity.class, user);
        assertEquals(3, user.getIntExtra("uid", -1));

        // Refresh drops the list back to page 1, so 20 rows again and current page 1.
        msg.pullDownView.refresh();
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 20 && msg.tabCurrentPages[1] == 1);

        // notifications: carol's friend request, then the system notice; accepting removes the request
        clickTitleTab(msg, 1);
        // Title tab 1 fills slot 2: the friend request first, then the system notice.
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 2 && !msg.tabLoading[2]);
        // The friend request's text is a Spanned, and its last ClickableSpan is the accept link.
        // Accepting removes that row, so the count goes from 2 to 1.
        TextView request = (TextView) msg.messageAdapter.getView(0, null, list).findViewById(R.id.content);
        Spanned text = (Spanned) request.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[links.length - 1].onClick(request);
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 1);
        assertEquals("审批添加好友请求成功", ShadowToast.getTextOfLatestToast());

        // private messages (a row opens the chat: see the chat test); announcements
        clickTitleTab(msg, 2);
        // Title tab 2 fills slot 4 with the conversations, the first being with admin.
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 2 && !msg.tabLoading[4]);
        assertEquals("admin", ((BfdMessage) msg.messageAdapter.getItem(0)).peerName);

        // The msgpub control shows announcements in slot 3; the one row carries the maintenance
        // notice.
        msg.findViewById(R.id.msgpub).performClick();
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 1 && !msg.tabLoading[3]);
        assertEquals("论坛将于本周日凌晨维护一小时。", ((BfdMessage) msg.messageAdapter.getItem(0)).note);

        // a load-more refused while the reply notices refresh, after a look at another tab, is ended
        clickTitleTab(msg, 0);
        // Tab 0 refreshes and the tabs switch away and back while it runs. The loadMore that
        // follows must still find slot 1 busy and be refused with the refresh toast. Once the
        // refresh lands at 20 rows, a new loadMore is accepted and reaches 21.
        msg.pullDownView.refresh();
        clickTitleTab(msg, 1);
        clickTitleTab(msg, 0);
        msg.pullDownView.loadMore();
        assertEquals("正在刷新", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 20 && !msg.tabLoading[1]);
        msg.pullDownView.loadMore();
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 21);
    }

    @Test
    public void chatHistoryOlderPageEmoticonSendAndResend() throws Exception
    {
        TestSupport.login("bob", "bob123");
        // Bob's 20 messages are numbered 0 to 19 and come on top of the seeded talk, so the chat
        // spans two pages.
        for (int i = 0; i < 20; i++)
        {
            sendPm(2, "第" + i + "条");
        }
        TestSupport.login("alice", "alice123");
        // msgpri shows the conversation list (slot 4); row 0 opens the chat with bob, its intent
        // carrying uname.
        MessageActivity msg = (MessageActivity) mainTab(2);
        msg.findViewById(R.id.msgpri).performClick();
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 2 && !msg.tabLoading[4]);
        msg.messageAdapter.getView(0, null, (ListView) msg.findViewById(R.id.msgList)).performClick();
        Intent intent = nextStarted();
        assertStarts(ChatActivity.class, intent);
        assertEquals("bob", intent.getStringExtra("uname"));
        // The chat is built from the intent the row click started, so it gets the same extras.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The newest page holds 20 items, the latest message at index 19, and pageCount is 2.
        TestSupport.waitFor(() -> chat.adapter.getCount() == 20);
        assertEquals("第19条", ((SpannedItem) chat.adapter.getItem(19)).text);
        assertEquals(2, chat.pageCount);

        // pulling down puts the older page in front
        chat.pullDownView.refresh();
        // Pulling down loads page 2 and puts it in front: 20 + 2 = 22 items, and index 0 is now
        // the oldest seeded message.
        TestSupport.waitFor(() -> chat.adapter.getCount() == 22 && chat.pageNo == 2);
        assertEquals("周六一起去西山吗？", ((SpannedItem) chat.adapter.getItem(0)).text);

        chat.faceButton.performClick();
        assertTrue(chat.facePanel.isPanelShowing());
        // The emoticon grid is looked up only after the panel shows, so the wait covers its
        // creation.
        TestSupport.waitFor(() -> chat.facePanel.findViewById(R.id.gvFacePanel) != null);
        GridView faces = (GridView) chat.facePanel.findViewById(R.id.gvFacePanel);
        // Clicking the first emoticon puts one ImageSpan in the input. The input's plain text is
        // kept so the sent item can be compared as that text plus 好.
        faces.performItemClick(null, 0, 0);
        Editable input = chat.inputEdit.getText();
        assertEquals(1, input.getSpans(0, input.length(), ImageSpan.class).length);
        String face = input.toString();

        chat.inputEdit.append("好");
        assertTrue(chat.sendButton.isEnabled());
        // The sent item is at index 22 when the click returns, before the server answers. flags
        // reaches 0 once the send is confirmed, and the input is emptied.
        chat.sendButton.performClick();
        SpannedItem sent = (SpannedItem) chat.adapter.getItem(22);
        assertEquals(face + "好", sent.text);
        TestSupport.waitFor(() -> sent.flags == 0);
        assertEquals("", chat.inputEdit.getText().toString());

        // a failed send (the server forgot the session) is resent after a new login
        TestSupport.resetServer();
        chat.inputEdit.setText("再来");
        // The server no longer has the session, so this send ends with flags 2. After a new login,
        // the row's reSend button sends it again and flags returns to 0.
        chat.sendButton.performClick();
        SpannedItem failed = (SpannedItem) chat.adapter.getItem(23);
        TestSupport.waitFor(() -> failed.flags == 2);
        TestSupport.login("alice", "alice123");
        chat.adapter.getView(23, null, chat.listView).findViewById(R.id.reSend).performClick();
        TestSupport.waitFor(() -> failed.flags == 0);

        // bob's conversation list shows it
        TestSupport.login("bob", "bob123");
        // The raw answer of the tip endpoint is parsed with the app's JsonResponseParser into a
        // MessagePage; bob's first conversation shows the resent text as its note.
        MessagePage list = (MessagePage) new JsonResponseParser(38).parse(
                request(ApiUrls.getTipUrl(), 1, "mod", "space_pm", "filter", "privatepm"));
        assertEquals("再来", ((BfdMessage) list.messages.get(0)).note);
    }

    @Test
    public void searchThreadsForumsAndUsersWithLoadMore() throws Exception
    {
        TestSupport.login("alice", "alice123");
        // Twenty new threads are titled with the search word, on top of the seeded thread and
        // forum.
        TestSupport.newThreads("灌水", 20);
        GroupsActivity groups = (GroupsActivity) mainTab(1);
        ((ViewGroup) groups.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted()).setup().get();
        ListView list = (ListView) search.findViewById(R.id.resultList);

        // A query of blanks only sends no request, so getCurrentRequest stays null.
        search.searchInput.setText("  ");
        search.submitButton.performClick();
        assertNull(search.getCurrentRequest());

        // page 1: 20 threads; page 2: thread 1 and the forum 灌水乐园
        search.searchInput.setText("灌水");
        search.submitButton.performClick();
        // The first answer gives 21 rows and totalPages 2 for this query.
        TestSupport.waitFor(() -> rows(list).getCount() == 21);
        assertEquals(2, search.totalPages);
        // Load-more fetches page 2: 24 rows and page 2.
        search.loadMoreView.loadMore();
        TestSupport.waitFor(() -> rows(list).getCount() == 24);
        assertEquals(2, search.page);
        // Once page 2 is in, row 1 opens the forum with gid 2 and row 3 opens a thread.
        rows(list).getView(1, null, list).performClick();
        Intent forum = nextStarted();
        assertStarts(GroupDetailActivity2.class, forum);
        assertEquals(2, forum.getIntExtra("gid", -1));
        rows(list).getView(3, null, list).performClick();
        assertStarts(PostDetailPageActivity.class, nextStarted());

        search.searchInput.setText("bob");
        search.submitButton.performClick();
        // The user search for bob gives 2 rows, and row 1 opens his space (uid 3).
        TestSupport.waitFor(() -> rows(list).getCount() == 2);
        rows(list).getView(1, null, list).performClick();
        Intent user = nextStarted();
        assertStarts(UserSpaceActivity.class, user);
        assertEquals(3, user.getIntExtra("uid", -1));
    }

    /**
     * Counts shown dialogs whose dialog_title reads 更新提示. Dialogs without that view give null and
     * are skipped, so other dialogs do not affect the count.
     */
    private static int updatePrompts()
    {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            count += title != null && "更新提示".equals(title.getText().toString()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void settingsRows() throws Exception
    {
        TestSupport.login("alice", "alice123");
        MoreActivity more = (MoreActivity) mainTab(4);
        // PrefsStore on the same Application reads the preferences the settings rows write.
        PrefsStore prefs = new PrefsStore(this.app);
        // the main tabs check for an update as they start (the server has 1.1)
        TestSupport.waitFor(() -> updatePrompts() == 1);

        more.findViewById(R.id.textSize).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        ListView options = (ListView) ((ViewGroup) sizes.findViewById(R.id.layout_body)).getChildAt(0);
        // List item 2 stores textsize 2 and the tip shows (大).
        options.performItemClick(null, 2, 2);
        assertEquals(2, prefs.prefs.getInt("textsize", 0));
        assertEquals("(大)", more.textSizeTip.getText().toString());

        // One click turns flowmode on and the tip shows (已开启).
        more.findViewById(R.id.offlineMode).performClick();
        assertTrue(prefs.prefs.getBoolean("flowmode", false));
        assertEquals("(已开启)", more.flowTip.getText().toString());

        // An empty file in the cache directory. Waiting for the toast lets the clearing finish
        // before the file is checked.
        File cached = new File(DiskImageCache.getInstance(this.app).cacheDir, "cached");
        new FileOutputStream(cached).close();
        more.findViewById(R.id.clearcache).performClick();
        TestSupport.waitFor(() -> "已为您清除缓存".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        more.findViewById(R.id.about).performClick();
        // The about dialog shows the app name, a tab, then the version.
        assertEquals(this.app.getString(R.string.app_name) + "\tv1.0",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());

        more.findViewById(R.id.checkupdate).performClick();
        TestSupport.waitFor(() -> updatePrompts() == 2);

        more.findViewById(R.id.sign).performClick();
        assertStarts(SignActivity.class, nextStarted());
        more.findViewById(R.id.locationSpan).performClick();
        assertStarts(LBSUserActivity.class, nextStarted());

        // Switching account asks for confirmation; the left button leads to the login screen, and
        // the stored token is left empty.
        more.findViewById(R.id.switchAccount).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        assertStarts(LoginActivity.class, nextStarted());
        assertEquals("", prefs.prefs.getString("token", ""));
    }

    @Test
    public void browserShowsServerPageErrorPageAndBridge()
    {
        // setup() loads the url extra into the WebView, as the first assertion checks.
        Intent intent = new Intent(this.app, WebBrowerActivity.class).putExtra("url", "http://localhost/forum.php?mod=guide")
                .putExtra("title", "论坛");
        WebBrowerActivity page = Robolectric.buildActivity(WebBrowerActivity.class, intent).setup().get();
        assertEquals("http://localhost/forum.php?mod=guide", shadowOf(page.webView).getLastLoadedUrl());

        // Error code -2 is passed to the page's WebViewClient as a failed load, and the client
        // then shows the asset error page.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, -2, "offline", page.url);
        assertEquals("file:///android_asset/net_error_cry_web.htm", shadowOf(page.webView).getLastLoadedUrl());

        // the error page's link: back to the page before it (the pages the WebView went through)
        shadowOf(page.webView).pushEntryToHistory(page.url);
        // The history is filled as a WebView would hold it, the page and then the error page, so
        // going back has a target. onCryClick must lead to exactly one goBack.
        shadowOf(page.webView).pushEntryToHistory("file:///android_asset/net_error_cry_web.htm");
        ((JsBridge) shadowOf(page.webView).getJavascriptInterface("android")).onCryClick();
        TestSupport.waitFor(() -> shadowOf(page.webView).getGoBackInvocations() == 1);
    }

    @Test
    public void weChatShareFromSettingsAndTheReply()
    {
        TestSupport.login("alice", "alice123");
        MoreActivity more = (MoreActivity) mainTab(4);
        // The weixin row opens the share screen, built from the started intent so it keeps its
        // extras.
        more.findViewById(R.id.weixin).performClick();
        Intent toShare = nextStarted();
        assertStarts(WexinTestActivity.class, toShare);
        WexinTestActivity share = Robolectric.buildActivity(WexinTestActivity.class, toShare).setup().get();
        // The share button opens a dialog whose body holds a list; item 1 is the choice that sends
        // with scene 1.
        share.findViewById(R.id.weixinShare).performClick();
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_body)).getChildAt(0))
                .performItemClick(null, 1, 1);
        // lastReq holds the request the share built; its web page object points at the site URL.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(1, req.scene);
        assertEquals(ApiUrls.getSiteUrl(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // Building WXEntryActivity with errCode 0 stands in for the app's reply, and it shows the
        // success toast.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
