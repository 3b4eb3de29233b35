/*
 * Robolectric tests run against the forum server that TestSupport starts; they drive real
 * activities and read their public fields. The first test clicks the join toggle on three rows of
 * the all-groups list. For each answer it checks the toast text and the joinStatus left on that
 * row's Forum. The second checks two screens, the home page and a forum's thread list. On each, a
 * refresh made while a load-more runs is refused with a toast, and so is the reverse, and the next
 * request after the busy one ends is accepted.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static forumserver.TestSupport.forum;
import static forumserver.TestSupport.mainTab;
import static forumserver.TestSupport.rows;
import static forumserver.TestSupport.toggle;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.lanrimex.app.R;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import forumserver.TestSupport;
import unnamed.Forum;

/**
 * Rules: the answer codes of a join request and what each makes of the row; a pull refused while
 * more threads load, and a load-more refused while they refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupsRulesTest
{
    @Rule
    public final TestRule perTest = TestSupport.perTest();

    /**
     * Runs once for the class, so both tests share what TestSupport.beforeClass prepares, while
     * the rule above wraps each test on its own.
     */
    @BeforeClass
    public static void server()
    {
        TestSupport.beforeClass();
    }

    @Test
    public void joinAnswersAlreadyMemberInviteOnlyAndAwaitingApproval()
    {
        // alice is in 灌水乐园 (2); 管理团队 (5) is invite only; 读书会 (6) needs approval
        TestSupport.login("alice", "alice123");
        // setup() takes the activity through create, start and resume, so the list load starts
        // here and the wait expects all six groups.
        GroupsAllActivity all = Robolectric.buildActivity(GroupsAllActivity.class).setup().get();
        ListView list = (ListView) all.findViewById(R.id.groupsAll);
        TestSupport.waitFor(() -> rows(list).getCount() == 6);

        // The Forum is taken before the toggle and polled after it, so the check reads what the
        // join answer writes into that object. An existing member ends at 2, invite only at 0 and
        // awaiting approval at 1.
        Forum member = forum(list, 2);
        toggle(list, 2);
        TestSupport.waitFor(() -> member.joinStatus == 2);
        assertEquals("已经加入灌水乐园小组，请不要重复加入", ShadowToast.getTextOfLatestToast());

        Forum invite = forum(list, 5);
        toggle(list, 5);
        TestSupport.waitFor(() -> invite.joinStatus == 0);
        assertEquals("需要邀请才能加入管理团队小组", ShadowToast.getTextOfLatestToast());

        Forum approve = forum(list, 6);
        toggle(list, 6);
        TestSupport.waitFor(() -> approve.joinStatus == 1);
        assertEquals("加入读书会小组申请已经发送，需等待审批", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPullOrLoadMoreRefusedWhileTheOtherRunsIsEndedAndLaterOnesRun() throws Exception
    {
        TestSupport.login("alice", "alice123");
        // two pages of hot threads on the home page, and of 灌水乐园's thread list (20 a page)
        TestSupport.newThreads("more", 19);
        HomePageVActivity home = (HomePageVActivity) mainTab(0);
        TestSupport.waitFor(() -> home.hotPosts.size() == 10 && !home.created);
        // There is no wait between the two calls, so the refresh comes while the load-more is
        // still running and is refused with the load-more toast.
        home.pullContainer.loadMore();
        home.pullContainer.refresh();
        assertEquals("正在加载更多", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> home.hotPosts.size() == 20 && !home.loadingHot);
        // Nothing runs now, so created is already set when refresh() returns; it clears once page
        // 1 is back with 10 posts.
        home.pullContainer.refresh();
        assertTrue(home.created);
        TestSupport.waitFor(() -> home.hotPosts.size() == 10 && !home.created);
        home.pullContainer.loadMore();
        assertTrue(home.loadingHot);
        TestSupport.waitFor(() -> home.hotPosts.size() == 20 && !home.loadingHot);

        Intent intent = new Intent().putExtra("gid", 2).putExtra("gname", "灌水乐园");
        GroupDetailActivity2 forum = Robolectric.buildActivity(GroupDetailActivity2.class, intent).setup().get();
        ListView list = (ListView) forum.findViewById(R.id.postList);
        TestSupport.waitFor(() -> rows(list).getCount() == 20 && !forum.dataLoaded[0]);
        // loadMore sets pending[0] first, so isBusy in onRefresh shows the load-more toast and
        // calls finishRefresh.
        forum.pullDownView.loadMore();
        forum.pullDownView.refresh();
        assertEquals("正在加载更多", ShadowToast.getTextOfLatestToast());
        // This forum holds 21 threads, 20 on page 1 and 1 on page 2, so the load-more ends at 21
        // rows.
        TestSupport.waitFor(() -> rows(list).getCount() == 21 && !forum.pending[0]);
        forum.pullDownView.refresh();
        assertTrue(forum.dataLoaded[0]);
        TestSupport.waitFor(() -> rows(list).getCount() == 20 && !forum.dataLoaded[0]);
        // a load-more refused while the new threads refresh, after a look at the hot tab, is ended
        Button hot = (Button) forum.findViewById(R.id.hotposts);
        Button fresh = (Button) forum.findViewById(R.id.newposts);
        // Waiting for dataLoaded[1] to be false leaves tab 1 idle before tab 0 is exercised.
        hot.performClick();
        TestSupport.waitFor(() -> !forum.dataLoaded[1]);
        fresh.performClick();
        // Switching tabs while tab 0 refreshes must keep dataLoaded[0] set. The loadMore after the
        // return then finds tab 0 busy, shows the refresh toast and calls finishLoadMore.
        forum.pullDownView.refresh();
        hot.performClick();
        fresh.performClick();
        forum.pullDownView.loadMore();
        assertEquals("正在刷新", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> rows(list).getCount() == 20 && !forum.dataLoaded[0]);
        forum.pullDownView.loadMore();
        // pending[0] is set before loadPage, so it holds right after the call; page
        // currentPages[0] + 1 = 2 adds one row, giving 21.
        assertTrue(forum.pending[0]);
        TestSupport.waitFor(() -> rows(list).getCount() == 21 && !forum.pending[0]);
    }
}
