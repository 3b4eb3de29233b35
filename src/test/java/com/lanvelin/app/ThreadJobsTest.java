/*
 * Robolectric tests of reading and acting on a forum thread, against the server TestSupport runs.
 * They cover the paged, list, pager and web views of a thread, and deleting, rating and voting.
 * They also cover activity sign-up, full-screen images, favorites, WeChat sharing, and reply and
 * quote. Most steps click real views, then use tickUntil to run the main looper until the screen
 * or its adapter shows the server's answer. Some results are also read back from the server with
 * fetch. Two static fields are cleared after each test so nothing carries into the next:
 * PostDetailPageActivity.instance and WXAPIFactory.lastReq.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static forumserver.TestSupport.body;
import static forumserver.TestSupport.confirm;
import static forumserver.TestSupport.fetch;
import static forumserver.TestSupport.find;
import static forumserver.TestSupport.menu;
import static forumserver.TestSupport.open;
import static forumserver.TestSupport.reply;
import static forumserver.TestSupport.row;
import static forumserver.TestSupport.rows;
import static forumserver.TestSupport.text;
import static forumserver.TestSupport.tickUntil;
import static forumserver.TestSupport.titleTabs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrimex.app.R;
import com.lanvelin.app.widget.PollBarListView;
import com.lanvelin.app.widget.PostDetailView;
import com.lanvelin.app.widget.ScaledImageView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.TestSupport;
import unnamed.ApiUrls;
import unnamed.Attachment;
import unnamed.JsBridge;
import unnamed.PrefsStore;
import unnamed.ThreadItem;

/**
 * Jobs: reading a thread (page, list, pager and web modes), deleting, rating, polls,
 * activity sign-up, images, favorites, sharing, reply and quote.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadJobsTest
{
    /**
     * Robolectric's Application; its shadow records started activities, and it opens the same
     * preferences the app uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule perTest = TestSupport.perTest();

    @BeforeClass
    public static void server()
    {
        TestSupport.beforeClass();
    }

    @After
    public void tearDown()
    {
        // The static page reference is cleared so a page from one test is not seen by the next.
        PostDetailPageActivity.instance = null;
        WXAPIFactory.lastReq = null;
    }

    /**
     * Ticks until an intent is queued, because starts may come from posted work.
     * getNextStartedActivity then takes it off the queue, so each call returns the next start in
     * order.
     */
    private Intent nextStarted()
    {
        tickUntil(() -> shadowOf(this.app).peekNextStartedActivity() != null);
        return shadowOf(this.app).getNextStartedActivity();
    }

    @Test
    public void readsAThreadByPagesJumpsToAPostAndShowsTheAuthorOnly() throws Exception
    {
        TestSupport.login("bob", "bob123");
        for (int i = 1; i <= 10; i++)
        {
            reply(1, "reply " + i);
        }
        // reply returns the new post's id, and the thread is opened at that post.
        int last = reply(1, "[quote]bob: reply 10[/quote]\nagreed [smile]");
        // 14 posts: the last one is on page 2, which the jump opens
        PostDetailPageActivity page = open(1, last);
        // Thread 1 now has 14 posts, 10 to a page. Post 14 falls on page 2 as its 4th row, index
        // 3, with 4 rows shown.
        tickUntil(() -> page.currentPages[0] == 2 && rows(page).getCount() == 4);
        assertEquals(2, page.currentPages[0]);
        assertEquals(2, page.totalPages[0]);
        PostDetailView quoting = row(page, 3);
        assertEquals("bob", text(quoting, R.id.uname));
        assertEquals("14楼", text(quoting, R.id.position));
        assertTrue(text(quoting, R.id.reference).contains("bob: reply 10"));
        Spanned body = (Spanned) ((TextView) quoting.findViewById(R.id.post)).getText();
        assertTrue(body.toString().contains("agreed"));
        // the emoticon is drawn from the assets
        int faces = 0;
        // Only spans whose drawable has a positive width are counted. The one emoticon, loaded
        // from the assets, must be the only such span.
        for (DynamicDrawableSpan span : body.getSpans(0, body.length(), DynamicDrawableSpan.class))
        {
            faces += span.getDrawable().getBounds().width() > 0 ? 1 : 0;
        }
        assertEquals(1, faces);

        // the previous page from the page navigation
        page.findViewById(R.id.prePage).performClick();
        // The previous page holds 10 rows, and row 0 is the opening post, labelled 楼主.
        tickUntil(() -> page.currentPages[0] == 1 && rows(page).getCount() == 10);
        assertEquals("楼主", text(row(page, 0), R.id.position));
        assertEquals("欢迎来到灌水乐园", text(row(page, 0), R.id.subject));

        // the "author" tab of the title bar lists alice's posts only
        List<View> tabs = titleTabs(page);
        // Tab 1 fills pagesByTab[1] with the author's posts; here that is only the opening post,
        // so 1 row.
        tabs.get(1).performClick();
        tickUntil(() -> !page.pagesByTab[1].isEmpty() && rows(page).getCount() == 1);
        assertEquals("alice", text(row(page, 0), R.id.uname));
    }

    @Test
    public void listPagerAndWebModesShowTheThreadAndItsComments()
    {
        Intent intent = new Intent(this.app, PostDetailListActivity.class).putExtra("pid", 1);
        PostDetailListActivity list = Robolectric.buildActivity(PostDetailListActivity.class, intent).setup().get();
        // The list view loads without a login; item 1 of postLists[0] is the first reply.
        tickUntil(() -> list.postLists[0].size() == 3);
        assertEquals("沙发！", ((ThreadItem) list.postLists[0].get(1)).getMessage());

        intent = new Intent(this.app, PostDetailPagerViewActivity.class).putExtra("pid", 1);
        PostDetailPagerViewActivity pager = Robolectric.buildActivity(PostDetailPagerViewActivity.class, intent).setup().get();
        // The pager's page at key 1 exists only once built, so the test waits for it; it is a
        // visible list with the thread's 3 posts.
        tickUntil(() -> pager.pagerAdapter.pageViews.get(1) != null);
        ListView shown = (ListView) pager.pagerAdapter.pageViews.get(1);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(3, rows(shown).getCount());

        intent = new Intent(this.app, PostDetailWebActivity.class).putExtra("pid", 1).putExtra("gname", "灌水乐园").putExtra("replienum", 2);
        PostDetailWebActivity web = Robolectric.buildActivity(PostDetailWebActivity.class, intent).setup().get();
        tickUntil(() -> web.postItems.size() == 3);
        // Advances the main looper 600 ms so delayed work runs, including the javascript: call
        // that adds the post to the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(text(web.getWindow().getDecorView(), R.id.postinfo).startsWith("alice发表于"));
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("javascript:addHtmlElement("));

        // the title bar's "评论(2)" lists the replies
        ((ViewGroup) web.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        // The first child of the right title area, 评论(2), opens the comments screen; replienum 2
        // feeds that label.
        Intent toComments = nextStarted();
        assertEquals(CommentsActivity.class.getName(), toComments.getComponent().getClassName());
        // The controller is kept so recreate() can rebuild the screen. get() then returns the new
        // instance, which must still list 2 comments.
        ActivityController<CommentsActivity> comments = Robolectric.buildActivity(CommentsActivity.class, toComments).setup();
        assertEquals(2, ((ListView) comments.get().findViewById(R.id.commentList)).getAdapter().getCount());
        // a rotation recreates the screen, which lists them still
        comments.recreate();
        assertEquals(2, ((ListView) comments.get().findViewById(R.id.commentList)).getAdapter().getCount());
    }

    @Test
    public void deletesAReplyThenTheWholeThread() throws Exception
    {
        TestSupport.login("admin", "admin123");
        PostDetailPageActivity page = open(1, -1);
        PostDetailView second = row(page, 1);
        TextView delete = (TextView) second.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Delete asks for confirmation; state 3 marks the post deleted, shown as 已删. The reply is
        // also gone from the server's thread.
        confirm();
        tickUntil(() -> ((ThreadItem) rows(page).getItem(1)).getState() == 3);
        assertEquals("已删", text(row(page, 1), R.id.delete));
        assertFalse(fetch(ApiUrls.getGroupThreadUrl() + "?mod=group_thread2&tid=1").contains("沙发"));

        // the first post deletes the thread, and the page closes
        row(page, 0).findViewById(R.id.delete).performClick();
        // The first confirm deletes the thread. The second answers the dialog that follows, after
        // which the page finishes and the server gives E00404 for the thread.
        confirm();
        tickUntil(() -> ((ThreadItem) rows(page).getItem(0)).getState() == 3);
        confirm();
        assertTrue(page.isFinishing());
        assertTrue(fetch(ApiUrls.getGroupThreadUrl() + "?mod=group_thread2&tid=1").contains("E00404"));
    }

    @Test
    public void ratesAPostAndTheAuthorsCreditsChange() throws Exception
    {
        TestSupport.login("bob", "bob123");
        PostDetailPageActivity page = open(1, -1);
        // Bob rates alice's opening post, so the rate button shows for him.
        View rate = row(page, 0).findViewById(R.id.rate);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView form = (ListView) dialog.findViewById(R.id.lvContent);
        // The rating form's rows come from the server, hence the wait for 2 rows. Each row shows a
        // credit name and its allowed range.
        tickUntil(() -> form.getAdapter().getCount() == 2);
        View first = form.getAdapter().getView(0, null, form);
        assertEquals("威望", text(first, R.id.title));
        assertEquals("-5 ~ 5", text(first, R.id.rateInfo));
        ((EditText) first.findViewById(R.id.input)).setText("2");
        ((EditText) form.getAdapter().getView(1, null, form).findViewById(R.id.input)).setText("3");
        // Submitting 2 and 3 gives the 评分成功 result. The author's detail must then hold the values
        // 7 and 123.
        dialog.findViewById(R.id.dialog_btn_left).performClick();
        tickUntil(() -> "评分成功".equals(text(dialog.getWindow().getDecorView(), R.id.resultText)));
        String alice = fetch(ApiUrls.getGroupThreadUrl() + "?mod=user_detail&uid=2");
        assertTrue(alice, alice.contains("\"value\":\"7\"") && alice.contains("\"value\":\"123\""));
    }

    @Test
    public void votesInSingleAndMultipleChoicePollsAndSeesTheVoters() throws Exception
    {
        TestSupport.login("carol", "carol123");
        PostDetailPageActivity page = open(2, -1);
        PostDetailView header = row(page, 0);
        // Thread 2 is a single-choice poll with 3 radio buttons; option index 1 is chosen.
        List<RadioButton> radios = find(header, RadioButton.class);
        assertEquals(3, radios.size());
        radios.get(1).performClick();
        header.findViewById(R.id.submit).performClick();
        tickUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("投票成功，谢谢您的参与!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text));
        confirm();
        // The vote is confirmed, then the row is reloaded until 3 voters are shown.
        tickUntil(() -> text(row(page, 0), R.id.pollNums).startsWith("共有3人参与投票"));
        // a third of the votes: the bar, placed inside its row, fills a third of itself from its own corner
        View bar = find(row(page, 0), PollBarListView.class).get(0).getChildAt(1).findViewById(R.id.pollpercentbar);
        // The bar is 200 by 10 and sits at 30,6 in its row. A third of 200 is 66.67, and the drawn
        // rect is 0,0,66,10 in the bar's own coordinates, so the row offset is not applied.
        bar.layout(30, 6, 230, 16);
        Canvas canvas = new Canvas();
        bar.draw(canvas);
        assertEquals(new RectF(0, 0, 66, 10), shadowOf(canvas).getLastDrawnRect().rect);

        // the voters of the poll
        TextView nums = (TextView) row(page, 0).findViewById(R.id.pollNums);
        Spanned spanned = (Spanned) nums.getText();
        // The first ClickableSpan of the vote count opens the voter list for tid 2, which shows 1
        // row.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(nums);
        Intent toVoters = nextStarted();
        assertEquals("voterlist", toVoters.getStringExtra("todo"));
        assertEquals(2, toVoters.getIntExtra("tid", 0));
        UserListActivity voters = Robolectric.buildActivity(UserListActivity.class, toVoters).setup().get();
        tickUntil(() -> voters.listAdapter != null && voters.listAdapter.getCount() == 1);

        // multiple choice: two of three options
        PostDetailPageActivity multiple = open(6, -1);
        PostDetailView poll = row(multiple, 0);
        PollBarListView bars = find(poll, PollBarListView.class).get(0);
        bars.getChildAt(0).findViewById(R.id.checkbox).performClick();
        bars.getChildAt(2).findViewById(R.id.checkbox).performClick();
        // Options 1 and 3 checked give the ids "1,3", joined with a comma in list order. After the
        // vote, thread 6 reports 1 voter.
        assertEquals("1,3", bars.getSelectedIds());
        poll.findViewById(R.id.submit).performClick();
        tickUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text).startsWith("投票成功"));
        String after = fetch(ApiUrls.getGroupThreadUrl() + "?mod=group_thread2&tid=6");
        assertTrue(after, after.contains("\"voterscount\":1"));
    }

    @Test
    public void joinsAnActivityThroughItsApplyPage() throws Exception
    {
        TestSupport.login("carol", "carol123");
        PostDetailPageActivity page = open(3, -1);
        // Before signing up, the button reads 我要参加. After the apply page it reads 取消报名, and the
        // state shows the request waits for approval.
        assertEquals("我要参加", text(row(page, 0), R.id.actvity));
        applyPage(page);
        tickUntil(() -> "取消报名".equals(text(row(page, 0), R.id.actvity)));
        assertEquals("您的申请已发出请等待审批", text(row(page, 0), R.id.state));

        // the same page again cancels the sign-up
        applyPage(page);
        tickUntil(() -> "我要参加".equals(text(row(page, 0), R.id.actvity)));
    }

    /** The activity button's apply page, answered OK, and the page reloaded. */
    private void applyPage(PostDetailPageActivity page) throws Exception
    {
        // The button starts the apply screen with the page URL in its url extra.
        row(page, 0).findViewById(R.id.actvity).performClick();
        Intent toApply = nextStarted();
        assertEquals(TogglePostActiveActivity.class.getName(), toApply.getComponent().getClassName());
        TogglePostActiveActivity apply = Robolectric.buildActivity(TogglePostActiveActivity.class, toApply).setup().get();
        // the WebView renders nothing here: the page is fetched as it would be, its body handed to the bridge
        // on a thread of its own, as the page's script calls it; the WebView is touched from the main thread only
        String body = body(fetch(toApply.getStringExtra("url")));
        JsBridge bridge = (JsBridge) shadowOf(apply.webView).getJavascriptInterface("android");
        Thread javaBridge = new Thread(() -> bridge.showSource(body));
        javaBridge.start();
        javaBridge.join();
        String success = "file:///android_asset/activityapply_success.htm";
        // The success page is not loaded while the bridge call runs. It and the finish come only
        // as the main looper ticks, and the screen ends with RESULT_OK.
        assertFalse(success.equals(shadowOf(apply.webView).getLastLoadedUrl()));
        tickUntil(() -> apply.isFinishing());
        assertEquals(success, shadowOf(apply.webView).getLastLoadedUrl());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // The OK result is handed to the thread page as its activity result, and the page's dialog
        // is then confirmed.
        shadowOf(page).receiveResult(toApply, Activity.RESULT_OK, null);
        confirm();
    }

    @Test
    public void viewsAPostsImagesFullScreen() throws Exception
    {
        PostDetailPageActivity page = open(4, -1);
        TextView body = (TextView) row(page, 0).findViewById(R.id.post);
        Spanned spanned = (Spanned) body.getText();
        ClickableSpan[] images = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Thread 4's first post holds two images, each a ClickableSpan. Tapping the second opens
        // the switcher at 2/2 with both items.
        assertEquals(2, images.length);
        images[1].onClick(body);
        Intent toImages = nextStarted();
        assertEquals(ScaledImageSwitcherActivity.class.getName(), toImages.getComponent().getClassName());
        ScaledImageSwitcherActivity switcher = Robolectric.buildActivity(ScaledImageSwitcherActivity.class, toImages).setup().get();
        assertEquals("2/2", switcher.counterView.getText().toString());
        assertEquals(2, switcher.items.size());
        // The test waits until at least one full-screen image reports loadStatus 1.
        tickUntil(() -> find(switcher.getWindow().getDecorView(), ScaledImageView.class).stream().anyMatch(image -> image.loadStatus == 1));

        // web mode: the page's image tap
        Intent web = new Intent(this.app, PostDetailWebActivity.class).putExtra("pid", 4);
        PostDetailWebActivity webMode = Robolectric.buildActivity(PostDetailWebActivity.class, web).setup().get();
        tickUntil(() -> webMode.post != null);
        // Earlier starts are cleared so nextStarted returns the activity the bridge's image tap
        // opens. The tap passes the first attachment's key, so the pager shows 1/2.
        shadowOf(this.app).clearNextStartedActivities();
        ((JsBridge) shadowOf(webMode.webView).getJavascriptInterface("android")).onImgClick(((Attachment) switcher.items.get(0)).key);
        Intent toSwitcher = nextStarted();
        ImageSwitcherActivity pager = Robolectric.buildActivity(ImageSwitcherActivity.class, toSwitcher).setup().get();
        assertEquals("1/2", pager.pageInfo.getText().toString());

        // one image: an activity's picture
        PostDetailPageActivity activity = open(3, -1);
        // The activity thread's picture opens the single-image screen, which waits for its image
        // to load.
        row(activity, 0).findViewById(R.id.activityPost).performClick();
        Intent one = nextStarted();
        assertEquals(ScaledImgActivity.class.getName(), one.getComponent().getClassName());
        ScaledImgActivity single = Robolectric.buildActivity(ScaledImgActivity.class, one).setup().get();
        tickUntil(() -> ((ScaledImageView) single.findViewById(R.id.image)).loadStatus == 1);
    }

    @Test
    public void addsAndRemovesTheThreadFromFavorites() throws Exception
    {
        TestSupport.login("alice", "alice123");
        PostDetailPageActivity page = open(2, -1);
        // The menu's 收藏 item adds thread 2, and the server's favorites for this token then include
        // tid 2.
        menu(page, "收藏");
        tickUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        String favorites = fetch(ApiUrls.getFavoriteUrl() + "?mod=favorite_list&token="
                + new PrefsStore(this.app).prefs.getString("token", ""));
        assertTrue(favorites, favorites.contains("\"tid\":2"));

        // The menu now offers 取消收藏, which removes it again.
        menu(page, "取消收藏");
        tickUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        favorites = fetch(ApiUrls.getFavoriteUrl() + "?mod=favorite_list&token="
                + new PrefsStore(this.app).prefs.getString("token", ""));
        assertFalse(favorites, favorites.contains("\"tid\":2"));
    }

    @Test
    public void sharesTheThreadToWeChat()
    {
        PostDetailPageActivity page = open(1, -1);
        menu(page, "分享");
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView options = find(choice.getWindow().getDecorView(), ListView.class).get(0);
        // Item 1 of the share dialog sends the thread with scene 1. The request carries the
        // thread's title, the start of its text and a viewthread URL.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertNotNull(req);
        assertEquals(1, req.scene);
        assertEquals("欢迎来到灌水乐园", req.message.title);
        assertTrue(req.message.description.startsWith("大家好，这里是灌水乐园"));
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/forum.php?mod=viewthread&tid=1"));
    }

    @Test
    public void replyAndQuoteReplyOpenTheComposer()
    {
        TestSupport.login("bob", "bob123");
        PostDetailPageActivity page = open(1, -1);
        menu(page, "回复");
        // The menu's 回复 starts the composer for a result, with edit 1 and pid 1 but no quote.
        Intent toReply = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PubPostMultiPicActivity.class.getName(), toReply.getComponent().getClassName());
        assertEquals(1, toReply.getIntExtra("edit", 0));
        assertEquals(1, toReply.getIntExtra("pid", 0));
        assertFalse(toReply.hasExtra("quote"));

        // Row 1's reply button quotes that post. The text is wrapped in [quote] and starts with
        // the author, 发表于 and the post time.
        row(page, 1).findViewById(R.id.reply).performClick();
        Intent toQuote = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(1, toQuote.getIntExtra("pid", 0));
        assertTrue(toQuote.getStringExtra("quote"), toQuote.getStringExtra("quote").startsWith("[quote]bob 发表于 "));
        assertTrue(toQuote.getStringExtra("quote").endsWith("沙发！[/quote]"));
    }
}
