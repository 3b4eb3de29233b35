/*
 * Drives PostDetailPageActivity and PostDetailListActivity against the shared test server through
 * TestSupport helpers such as open, row, rows, tickUntil and confirm. Each test first sets up
 * server state, by logging in, posting replies or calling the API directly. It then acts on views
 * as a user would and ticks the main looper until the page shows the server's answer. Several
 * tests grow thread 1 to three pages with threadOf25Posts before opening it, so replies must land
 * before the page loads.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static forumserver.TestSupport.confirm;
import static forumserver.TestSupport.find;
import static forumserver.TestSupport.open;
import static forumserver.TestSupport.reply;
import static forumserver.TestSupport.request;
import static forumserver.TestSupport.row;
import static forumserver.TestSupport.rows;
import static forumserver.TestSupport.text;
import static forumserver.TestSupport.tickUntil;
import static forumserver.TestSupport.titleTabs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrimex.app.R;
import com.lanvelin.app.widget.PollBarListView;
import com.lanvelin.app.widget.PostDetailView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.TestSupport;
import unnamed.ApiUrls;
import unnamed.HttpTask;
import unnamed.LinkSpan;
import unnamed.ThreadItem;

/**
 * Rules: a failed delete of the main post, the multiple-choice limit, a rate form that cannot load,
 * a vote refused for no choice, a jump to a post on another page, a pull that starts on a post's
 * name strip, the list mode's tabs, a secure web link.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadRulesTest
{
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
        // PostDetailPageActivity keeps a static instance. Clearing it stops the next test from
        // finding this test's page.
        PostDetailPageActivity.instance = null;
    }

    @Test
    public void aMainPostThatFailsToDeleteStaysOnThePage() throws Exception
    {
        // Logs in before opening, so the page is built with the account that sends the delete.
        TestSupport.login("admin", "admin123");
        PostDetailPageActivity page = open(1, -1);
        // the thread goes away before the delete arrives
        request(ApiUrls.getModerateUrl(), 2, "fid", "2", "moderate", "1", "operations", "delete");

        row(page, 0).findViewById(R.id.delete).performClick();
        confirm();
        Dialog confirmDialog = ShadowDialog.getLatestDialog();
        // The test expects state 2 on the first ThreadItem once the delete fails, and the delete
        // button to show the failure label.
        tickUntil(() -> ((ThreadItem) rows(page).getItem(0)).getState() == 2);
        assertEquals("删除失败", text(row(page, 0), R.id.delete));
        // The confirm dialog must still be the latest one, so no new dialog opened on failure, and
        // the activity must not finish.
        assertTrue(ShadowDialog.getLatestDialog() == confirmDialog);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aMultipleChoicePollTakesAtMostMaxChoices()
    {
        PostDetailPageActivity page = open(6, -1);
        PostDetailView header = row(page, 0);
        PollBarListView bars = find(header, PollBarListView.class).get(0);
        // not logged in: the options are shown without boxes
        assertEquals(android.view.View.GONE, bars.getChildAt(0).findViewById(R.id.checkbox).getVisibility());

        TestSupport.login("carol", "carol123");
        page = open(6, -1);
        bars = find(row(page, 0), PollBarListView.class).get(0);
        // Ticks three options on a poll that allows two. The third click must be undone and a
        // toast shown, and getSelectedIds must list only the first two ids, joined by a comma.
        for (int i = 0; i < 3; i++)
        {
            bars.getChildAt(i).findViewById(R.id.checkbox).performClick();
        }
        assertFalse(((CheckBox) bars.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        assertEquals("最多可选取2个选项.", ShadowToast.getTextOfLatestToast());
        assertEquals("1,2", bars.getSelectedIds());
    }

    @Test
    public void aVoteWithNothingTickedLeavesThePollAsItWas() throws Exception
    {
        TestSupport.login("carol", "carol123");
        PostDetailPageActivity page = open(6, -1);
        PostDetailView poll = row(page, 0);
        // Submitting with nothing ticked must show a toast and leave the submit button visible.
        poll.findViewById(R.id.submit).performClick();
        assertEquals("投票有误，请检查投票项.", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, poll.findViewById(R.id.submit).getVisibility());

        PollBarListView bars = find(poll, PollBarListView.class).get(0);
        // With one option ticked, the vote must succeed. Success is read from the dialog text,
        // then checked on the server, where voterscount must have reached 1.
        bars.getChildAt(1).findViewById(R.id.checkbox).performClick();
        poll.findViewById(R.id.submit).performClick();
        tickUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text).startsWith("投票成功"));
        String after = TestSupport.fetch(ApiUrls.getGroupThreadUrl() + "?mod=group_thread2&tid=6");
        assertTrue(after, after.contains("\"voterscount\":1"));
    }

    @Test
    public void aJumpToAPostOnAnotherPageShowsThatPostAtTheTop() throws Exception
    {
        // floor 17 is the seventh row of page 2
        PostDetailPageActivity page = open(1, threadOf25Posts(17));
        // Opening by pid makes the page load the post's page. currentPages[0] of 2 and a full 10
        // rows show that the load is done.
        tickUntil(() -> page.currentPages[0] == 2 && rows(page).getCount() == 10);
        // the fade to page 2 and the scroll are over: floor 17 leads the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("17楼", text(page.postList.getChildAt(0), R.id.position));
    }

    /** Thread 1 grown to 25 posts, 3 pages of 10, by bob's replies; returns the pid of the given floor. */
    private static int threadOf25Posts(int floor) throws Exception
    {
        TestSupport.login("bob", "bob123");
        int pid = 0;
        // Thread 1 starts with 3 posts, so replies 4 to 25 fill floors 4 to 25. With 10 per page,
        // page 2 holds floors 11 to 20 and floor 17 is its seventh row.
        for (int i = 4; i <= 25; i++)
        {
            int posted = reply(1, "floor " + i);
            // Keeps the pid of the matching floor. With floor -1 nothing matches and 0 is
            // returned, for callers that only want the extra posts.
            pid = i == floor ? posted : pid;
        }
        return pid;
    }

    @Test
    public void aPullDownThatStartsOnAPostsNameStripTurnsBackAPage() throws Exception
    {
        // floor 11 leads page 2
        PostDetailPageActivity page = open(1, threadOf25Posts(11));
        tickUntil(() -> page.currentPages[0] == 2 && rows(page).getCount() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the press lands on the author strip, which takes clicks
        long now = SystemClock.uptimeMillis();
        // Press, 280 px move down at the same x, then release. The test expects this pull to load
        // page 1 rather than count as a click on the strip.
        page.postList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        page.postList.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        page.postList.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 300, 0));
        tickUntil(() -> page.currentPages[0] == 1 && rows(page).getCount() == 10);
        // Page 1 starts with the thread's first post, so row 0 carries the main-post position
        // label.
        assertEquals("楼主", text(row(page, 0), R.id.position));
    }

    @Test
    public void theListModesAllTabKeepsItsLoadedPagesAfterTheAuthorTab() throws Exception
    {
        threadOf25Posts(-1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailListActivity.class).putExtra("pid", 1);
        PostDetailListActivity list = open(PostDetailListActivity.class, intent);
        // The list mode fills postLists[0] ten at a time, and loadMore brings it to 20.
        tickUntil(() -> list.postLists[0].size() == 10);
        list.pullDownView.loadMore();
        tickUntil(() -> list.postLists[0].size() == 20);
        List<View> tabs = titleTabs(list);
        // The second tab loads into postLists[1]. After going back to tab 0, the all tab must
        // still hold its 20 posts.
        tabs.get(1).performClick();
        tickUntil(() -> !list.postLists[1].isEmpty());
        tabs.get(0).performClick();
        // a request that the tab would send again has answered
        HttpTask shown = list.requestMap.get("update_post");
        tickUntil(() -> shown.completed);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(20, list.postLists[0].size());
    }

    @Test
    public void aWebLinkInAPostOpensItsOwnAddress() throws Exception
    {
        TestSupport.login("bob", "bob123");
        // The reply carries a url tag of type 0. It becomes the fourth row, after the thread's
        // three posts, and must render as a LinkSpan.
        reply(1, "<url type='0' href='https://forumapp.example/rules'>rules</url>");
        PostDetailPageActivity page = open(1, -1);
        tickUntil(() -> rows(page).getCount() == 4);
        TextView post = (TextView) row(page, 3).findViewById(R.id.post);
        Spanned body = (Spanned) post.getText();
        // Calls onClick on the first LinkSpan directly. The started intent's data must be the
        // href, unchanged.
        body.getSpans(0, body.length(), LinkSpan.class)[0].onClick(post);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://forumapp.example/rules", opened.getDataString());
    }

    @Test
    public void aRateFormThatCannotLoadShowsTheServersMessage()
    {
        TestSupport.login("bob", "bob123");
        PostDetailPageActivity page = open(1, -1);
        // the login has expired on the server
        TestSupport.resetServer();
        // The rate dialog opens at once. Its load is then expected to fail, with the server's
        // message in resultText and a single confirm label on the left button.
        row(page, 0).findViewById(R.id.rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tickUntil(() -> "登录已过期，请重新登录".equals(text(dialog.getWindow().getDecorView(), R.id.resultText)));
        assertEquals("确定", text(dialog.getWindow().getDecorView(), R.id.dialog_btn_left));
    }
}
