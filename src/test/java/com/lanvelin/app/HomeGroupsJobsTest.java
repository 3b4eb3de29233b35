/*
 * Drives the home, banner, forum, group and password-forum screens against the forum server that
 * TestSupport.beforeClass prepares once per class. Each test logs in, reaches a screen through
 * mainTab or Robolectric.buildActivity, and clicks, pulls or loads more. It then polls the
 * screen's fields with TestSupport.waitFor until the background loads have landed. Activity starts
 * are read with nextStarted and checked with assertStarts. Where a test goes on, it builds the
 * next activity from that same intent, so the extras the app set are what the next screen
 * receives.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static forumserver.TestSupport.assertStarts;
import static forumserver.TestSupport.forum;
import static forumserver.TestSupport.mainTab;
import static forumserver.TestSupport.nextStarted;
import static forumserver.TestSupport.rows;
import static forumserver.TestSupport.toggle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrimex.app.R;
import com.lanvelin.app.widget.BannerView;
import com.lanvelin.app.widget.ViewPager;

import java.time.Duration;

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
import unnamed.AnnouncementDao;
import unnamed.Forum;
import unnamed.PrefsStore;
import unnamed.ThreadItem;

/**
 * Jobs: home page, old home page, banners, forum screen, groups, join/leave, a forum's
 * thread list, a password forum.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupsJobsTest
{
    /**
     * Application context used to reach AnnouncementDao and PrefsStore, the same stores the
     * screens write to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule perTest = TestSupport.perTest();

    @BeforeClass
    public static void server()
    {
        // Runs once before any test of the class, so every test finds the server data already in
        // place.
        TestSupport.beforeClass();
    }

    @Test
    public void homeShowsCacheThenServerPagesRefreshesAndOpensThreads() throws Exception
    {
        TestSupport.login("alice", "alice123");
        // a second page of hot threads
        TestSupport.newThreads("more", 6);
        HomePageVActivity home = (HomePageVActivity) mainTab(0);
        // Ten threads make the first page of hot threads. The extra threads from newThreads make a
        // second page exist for the load-more step below.
        TestSupport.waitFor(() -> home.hotPosts.size() == 10 && home.announcements.size() == 2);
        assertEquals("论坛新版上线", home.titleView.getText().toString());

        // stored for the next start, which shows them before the server answers; a hot thread that
        // is also an announcement (threads 1 and 2) is stored once, as the announcement
        long plain = home.hotPosts.stream().filter(t -> t.getTid() > 2).count();
        // plain counts the hot threads whose tid is above 2. If threads 1 and 2 are both among the
        // ten, plain is 8. The wait ends only when the stored news items match that count and both
        // announcements are stored.
        TestSupport.waitFor(() -> AnnouncementDao.getInstance(this.app).getNewsItems().size() == plain
                && AnnouncementDao.getInstance(this.app).getAnnouncements().size() == 2);
        // Only create() runs, so what this screen holds comes from the stored items before any
        // server reply. That is why its hot list has plain entries, not 10.
        HomePageVActivity cached = Robolectric.buildActivity(HomePageVActivity.class).create().get();
        assertEquals(2, cached.announcements.size());
        assertEquals(plain, cached.hotPosts.size());

        // load more: page 2 holds the 11th thread; pull to refresh: page 1 again
        home.pullContainer.loadMore();
        // Waiting for loadingHot to clear keeps the following refresh from starting while the
        // load-more is still pending.
        TestSupport.waitFor(() -> home.hotPosts.size() == 11 && !home.loadingHot);
        home.pullContainer.refresh();
        // A refresh reloads page 1, so the 11th thread from page 2 is dropped and the size goes
        // back to 10. The wait also requires created to be false.
        TestSupport.waitFor(() -> home.hotPosts.size() == 10 && !home.created);

        ListView list = (ListView) home.findViewById(R.id.hotPosts);
        ThreadItem first = home.hotPosts.get(0);
        // The list has one header row, so list position 1 maps to hotPosts index 0. The started
        // intent therefore carries first's tid.
        list.performItemClick(null, 1, 0);
        Intent thread = nextStarted();
        assertStarts(PostDetailPageActivity.class, thread);
        assertEquals(first.getTid(), thread.getIntExtra("pid", -1));

        ViewPager pager = (ViewPager) home.findViewById(R.id.announSwitcher);
        // The announcement pager holds one page per announcement, so it has 2 pages.
        assertEquals(2, pager.getPageAdapter().getCount());
        // Clicking the first page opens thread 1 with gname set to the announcement label.
        pager.getChildAt(0).performClick();
        Intent announcement = nextStarted();
        assertStarts(PostDetailPageActivity.class, announcement);
        assertEquals(1, announcement.getIntExtra("pid", -1));
        assertEquals("公告", announcement.getStringExtra("gname"));
    }

    @Test
    public void oldHomeShowsAnnouncementsAndOpensOne()
    {
        TestSupport.login("alice", "alice123");
        // setup() takes the old home screen through create, start and resume. This screen uses the
        // support-library ViewPager, not the app's own pager widget.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestSupport.waitFor(() -> home.announcements.size() == 2);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.announSwitcher);
        assertEquals(2, pager.getAdapter().getCount());
        // The old screen also stores both announcements in AnnouncementDao.
        TestSupport.waitFor(() -> AnnouncementDao.getInstance(this.app).getAnnouncements().size() == 2);

        pager.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertStarts(PostDetailPageActivity.class, intent);
        assertEquals(1, intent.getIntExtra("pid", -1));
    }

    @Test
    public void bannerLoadsSlidesOpensLinkAndCloses()
    {
        TestSupport.login("alice", "alice123");
        Activity home = mainTab(0);
        BannerView banner = (BannerView) home.findViewById(R.id.banner);
        // the first one shows 2 s after loading, the next one 5 s later
        TestSupport.waitFor(() ->
        {
            // Each poll advances the main looper by 500 ms, so the banner's delayed show
            // eventually runs. Without this, a waitFor that only polls would never see the banner
            // become visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return banner.getVisibility() == View.VISIBLE;
        });
        assertEquals(2, banner.banners.size());
        // With two slides, currentIndex is already 1 when the banner first becomes visible.
        assertEquals(1, banner.currentIndex);
        // The first child opens the slide's link as an ACTION_VIEW intent, not as an in-app thread
        // screen.
        banner.getChildAt(0).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost/forum.php?mod=viewthread&tid=3", link.getDataString());

        // Six seconds covers the 5 s step to the next slide, so the index wraps from 1 to 0 with
        // two slides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, banner.currentIndex);
        // Clicking the second child hides the whole banner.
        banner.getChildAt(1).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void forumScreenListsForumTreeAndNewsAndOpensSearch()
    {
        TestSupport.login("alice", "alice123");
        GroupsActivity groups = (GroupsActivity) mainTab(1);
        ListView forums = (ListView) groups.findViewById(R.id.myGroupList);
        // category 社区 and its five forums
        TestSupport.waitFor(() -> rows(forums).getCount() == 6);
        assertEquals("灌水乐园", ((Forum) rows(forums).getItem(1)).name);
        // The ListView's own adapter puts a TextView header at position 0, and its text carries
        // the count of 6.
        TextView header = (TextView) forums.getAdapter().getView(0, null, forums);
        assertEquals("共 6 个主题", header.getText().toString());

        // Tab 0 of the forum screen is the news list of the user's forums.
        GroupsActivity.switchTabFor(groups, 0);
        ListView news = (ListView) groups.findViewById(R.id.groupsNews);
        // alice's forums 灌水乐园, 摄影天地 and 器材交流, with their newest threads
        TestSupport.waitFor(() -> rows(news).getCount() == 3 && !GroupsActivity.isNewsLoading(groups));
        // After the first news load the page counter for tab 0 is 1.
        assertEquals(1, GroupsActivity.getNewsPages()[0]);

        ViewGroup buttons = (ViewGroup) groups.findViewById(R.id.titleRight);
        // The first button in the title bar opens search.
        buttons.getChildAt(0).performClick();
        assertStarts(SearchActivity.class, nextStarted());
    }

    @Test
    public void allGroupsAndOneUsersGroups()
    {
        TestSupport.login("alice", "alice123");
        GroupsAllActivity all = Robolectric.buildActivity(GroupsAllActivity.class).setup().get();
        ListView list = (ListView) all.findViewById(R.id.groupsAll);
        TestSupport.waitFor(() -> rows(list).getCount() == 6);
        // All six rows fit on one page, so totalPages is 1.
        assertEquals(1, all.totalPages);

        // A uid extra makes the same screen list that user's groups instead of all groups.
        Intent mine = new Intent(this.app, GroupsAllActivity.class).putExtra("uid", 3);
        GroupsAllActivity bobs = Robolectric.buildActivity(GroupsAllActivity.class, mine).setup().get();
        ListView bobList = (ListView) bobs.findViewById(R.id.groupsAll);
        // bob: 灌水乐园, 摄影天地, 读书会
        TestSupport.waitFor(() -> rows(bobList).getCount() == 3);
        // This list has no header row, so position 0 is item 0. The gid extra must equal that
        // forum's forumId.
        bobList.performItemClick(null, 0, 0);
        Intent open = nextStarted();
        assertStarts(GroupDetailActivity2.class, open);
        assertEquals(((Forum) rows(bobList).getItem(0)).forumId, open.getIntExtra("gid", -1));
    }

    @Test
    public void longPressOnAForumRowOffersPostingAndDetails()
    {
        TestSupport.login("alice", "alice123");
        GroupsActivity groups = (GroupsActivity) mainTab(1);
        ListView forums = (ListView) groups.findViewById(R.id.myGroupList);
        TestSupport.waitFor(() -> rows(forums).getCount() == 6);
        // performLongClick returns true only when a listener handled it. The menu dialog it opens
        // is the latest dialog.
        assertTrue(forumRow(forums, 2).performLongClick());
        ListView menu = TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        assertEquals("发帖", menu.getAdapter().getItem(0));
        assertEquals("详情", menu.getAdapter().getItem(1));
        menu.performItemClick(null, 0, 0);
        Intent compose = nextStarted();
        assertStarts(PubPostActivity.class, compose);
        // Picking the first menu entry starts the compose screen with both edit and gid set to the
        // forum id 2.
        assertEquals(2, compose.getIntExtra("edit", -1));
        assertEquals(2, compose.getIntExtra("gid", -1));
    }

    @Test
    public void joinAndLeaveAGroup()
    {
        TestSupport.login("carol", "carol123");
        GroupsAllActivity all = Robolectric.buildActivity(GroupsAllActivity.class).setup().get();
        ListView list = (ListView) all.findViewById(R.id.groupsAll);
        TestSupport.waitFor(() -> rows(list).getCount() == 6);
        Forum forum = forum(list, 2);
        // The test reads the Forum object once and then polls its field. This works only because
        // the screen updates that same object in place when the join state changes.
        assertEquals(0, forum.joinStatus);

        // joinStatus goes from 0 to 2 on joining and back to 0 on leaving. Each change is
        // confirmed by a toast naming the forum.
        toggle(list, 2);
        TestSupport.waitFor(() -> forum.joinStatus == 2);
        assertEquals("加入灌水乐园小组成功", ShadowToast.getTextOfLatestToast());
        toggle(list, 2);
        TestSupport.waitFor(() -> forum.joinStatus == 0);
        assertEquals("退出灌水乐园小组成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forumRowOpensThreadListTabsRefreshPostButtonAndAllNewThreads()
    {
        TestSupport.login("alice", "alice123");
        GroupsActivity groups = (GroupsActivity) mainTab(1);
        ListView forums = (ListView) groups.findViewById(R.id.myGroupList);
        TestSupport.waitFor(() -> rows(forums).getCount() == 6);
        tapForum(forums, 2);
        Intent intent = nextStarted();
        // Tapping the row for fid 2 starts the thread list with the forum's name in gname.
        assertEquals("灌水乐园", intent.getStringExtra("gname"));
        GroupDetailActivity2 forum = Robolectric.buildActivity(GroupDetailActivity2.class, intent).setup().get();
        ListView list = (ListView) forum.findViewById(R.id.postList);
        // Each dataLoaded entry is true while that tab's load is in flight. Index 0 is the default
        // list, 1 the hot tab and 2 the essential tab.
        TestSupport.waitFor(() -> rows(list).getCount() == 2 && !forum.dataLoaded[0]);

        forum.findViewById(R.id.essentialposts).performClick();
        TestSupport.waitFor(() -> rows(list).getCount() == 1 && !forum.dataLoaded[2]);
        // The essential tab of forum 2 holds only thread 1.
        assertEquals(1, ((ThreadItem) rows(list).getItem(0)).getTid());
        forum.pullDownView.refresh();
        // refresh sets the essential tab's flag at once, before any reply, so the assertion needs
        // no wait.
        assertTrue(forum.dataLoaded[2]);
        TestSupport.waitFor(() -> !forum.dataLoaded[2]);
        // After the reload the essential tab still shows its single row.
        assertEquals(1, rows(list).getCount());

        forum.findViewById(R.id.hotposts).performClick();
        TestSupport.waitFor(() -> rows(list).getCount() == 2 && !forum.dataLoaded[1]);

        ((ViewGroup) forum.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        // The thread list's first title-bar button composes in the current forum, with edit and
        // gid both set to 2.
        Intent compose = nextStarted();
        assertStarts(PubPostActivity.class, compose);
        assertEquals(2, compose.getIntExtra("edit", -1));
        assertEquals(2, compose.getIntExtra("gid", -1));

        // the forum screen's post-all button opens all new threads
        ((ViewGroup) groups.findViewById(R.id.titleRight)).getChildAt(1).performClick();
        // The second button on the forum screen's title bar starts a thread list not tied to one
        // forum. It is built here from that started intent.
        GroupDetailActivity2 newThreads = Robolectric.buildActivity(GroupDetailActivity2.class, nextStarted()).setup().get();
        ListView all = (ListView) newThreads.findViewById(R.id.postList);
        // the five threads outside the password forum
        TestSupport.waitFor(() -> rows(all).getCount() == 5);
    }

    @Test
    public void passwordForumAsksPasswordSendsItAndClearsAWrongOne()
    {
        TestSupport.login("alice", "alice123");
        GroupsActivity groups = (GroupsActivity) mainTab(1);
        ListView forums = (ListView) groups.findViewById(R.id.myGroupList);
        TestSupport.waitFor(() -> rows(forums).getCount() == 6);

        GroupDetailActivity2 wrong = openWithPassword(forums, "wrong");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The typed password is stored under a key that carries forum id 4, before the server has
        // judged it.
        assertEquals("wrong", new PrefsStore(this.app).prefs.getString("group_4", null));
        // Confirming the error dialog removes the stored password and closes the thread list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        assertNull(new PrefsStore(this.app).prefs.getString("group_4", null));
        assertTrue(wrong.isFinishing());

        GroupDetailActivity2 right = openWithPassword(forums, "secret");
        ListView list = (ListView) right.findViewById(R.id.postList);
        // With the right password the forum's single thread, tid 5, is listed.
        TestSupport.waitFor(() -> rows(list).getCount() == 1);
        assertEquals(5, ((ThreadItem) rows(list).getItem(0)).getTid());
    }

    /** Taps the forum's row in the forum list. */
    static void tapForum(ListView forums, int fid)
    {
        // Clicks the groupSpan view inside the row, which is where the row's click listener sits.
        forumRow(forums, fid).performClick();
    }

    /** The forum's row in the forum list. */
    static View forumRow(ListView forums, int fid)
    {
        // Scans the data rows for the matching forumId. Row positions shift with the data, so the
        // forum is found by id rather than by position.
        for (int i = 0; i < rows(forums).getCount(); i++)
        {
            if (((Forum) rows(forums).getItem(i)).forumId == fid)
            {
                // Builds a fresh row view with a null convertView. Its listeners are the ones the
                // adapter attaches, so clicking them acts as a click on the shown row.
                return rows(forums).getView(i, null, forums).findViewById(R.id.groupSpan);
            }
        }
        // Failing here stops the test with the missing fid named.
        throw new AssertionError("no forum " + fid);
    }

    /** Taps the password forum (内部讨论, fid 4) in the forum list and confirms the password dialog. */
    private GroupDetailActivity2 openWithPassword(ListView forums, String password)
    {
        // Forum 4 needs a password, so tapping it shows the input dialog instead of starting the
        // thread list right away.
        tapForum(forums, 4);
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input);
        input.setText(password);
        // The left button confirms the dialog. Only then is the thread list started with gid 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        Intent intent = nextStarted();
        assertEquals(4, intent.getIntExtra("gid", -1));
        // setup() runs the thread list's create, start and resume, which starts its first load
        // with the password that was entered.
        return Robolectric.buildActivity(GroupDetailActivity2.class, intent).setup().get();
    }
}
