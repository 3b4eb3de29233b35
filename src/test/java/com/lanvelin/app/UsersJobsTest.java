/*
 * Walks the user-related screens against the test server: the my-space tab and its earlier layout,
 * user spaces reached from friend rows and chats, the detail and profile pages, post and favourite
 * lists, friend toggling, relation lists with paging and tabs, and nearby users. The helpers count
 * list rows past header and footer views and check the next started intent. Each step can then
 * follow the app from one screen to the intent it fires and open that intent. Server state is
 * changed by fetching API calls directly with the session token from PrefsStore. Asynchronous
 * loads are awaited with TestSupport.waitFor before anything is asserted.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static forumserver.TestSupport.assertStarts;
import static forumserver.TestSupport.fetch;
import static forumserver.TestSupport.open;
import static forumserver.TestSupport.text;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrimex.app.R;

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
import unnamed.HttpTask;
import unnamed.PrefsStore;

/**
 * Jobs: my space, user spaces and details, profile details, threads and favourites, friends,
 * followers and following, nearby users.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersJobsTest
{
    /**
     * Base of the forum API. Tests append a mod and its parameters to change server state without
     * going through the app.
     */
    private static final String API = "http://localhost/appapi/index.php?";

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule perTest = TestSupport.perTest();

    @BeforeClass
    public static void server()
    {
        TestSupport.beforeClass();
    }

    private String token()
    {
        // Reads the session token that login stored, or an empty string if there is none. It is
        // appended to API calls so they act as the logged-in user.
        return new PrefsStore(this.app).prefs.getString("token", "");
    }

    private Intent nextStarted(Class<?> type)
    {
        // Takes the next started intent and fails the test unless it targets the given activity
        // class.
        Intent intent = TestSupport.nextStarted();
        assertStarts(type, intent);
        return intent;
    }

    /** Data rows of a list with header and footer views. */
    private static int rows(ListView list)
    {
        // Counts only data rows, since the adapter count includes header and footer views. For
        // example, 22 items with one header and one footer give 20 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int index)
    {
        // Offsets by the header count, so index 0 is the first data row. Builds a fresh view
        // through the adapter, so it works even when the row is not laid out on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static View header(ListView list)
    {
        // Position 0 is the first header, which these lists use for the profile block.
        return list.getAdapter().getView(0, null, list);
    }

    private UserSpaceActivity space(int uid)
    {
        UserSpaceActivity space = open(UserSpaceActivity.class, new Intent(this.app, UserSpaceActivity.class).putExtra("uid", uid));
        // Waits for a successful user info load, so callers can read userInfo and the header at
        // once.
        TestSupport.waitFor(() -> space.userInfo != null && space.userInfo.success);
        return space;
    }

    @Test
    public void mySpaceTabShowsProfileCreditsMedalsAndFeedWithRefreshAndMore() throws Exception
    {
        TestSupport.login("admin", "admin123");
        // admin has 2 posts; 20 more make a second feed page
        for (int i = 0; i < 20; i++)
        {
            // Replies go straight to the API with the token, so the feed only sees them when it
            // loads.
            fetch(API + "mod=post_reply&tid=1&message=reply" + i + "&token=" + token());
        }
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Tab 3 hosts MySpaceActivityTB in the tab host's local activity manager, so it is fetched
        // from there rather than started.
        tabs.tabHost.setCurrentTab(3);
        MySpaceActivityTB mine = (MySpaceActivityTB) tabs.getLocalActivityManager().getCurrentActivity();
        ListView feed = (ListView) mine.findViewById(R.id.userSpace);
        TestSupport.waitFor(() -> rows(feed) == 20);
        assertEquals("admin", text(header(feed), R.id.uname));
        // The credit name is stored in prefs under the key "extcreits1", spelled as it stands, and
        // the profile JSON under "myinfo".
        assertEquals("威望", new PrefsStore(this.app).prefs.getString("extcreits1", ""));
        assertEquals(50, mine.userInfo.extCredits1);
        assertEquals(1, mine.userInfo.medalList.size());
        assertTrue(new PrefsStore(this.app).prefs.getString("myinfo", "").contains("\"username\":\"admin\""));
        assertTrue(text(row(feed, 0), R.id.postPreview).startsWith("reply"));

        // loadMore adds the 2 rows left after the first page of 20.
        mine.pullDownView.loadMore();
        TestSupport.waitFor(() -> rows(feed) == 22);
        // refresh reloads from the first page, so the row count falls back from 22 to 20.
        mine.pullDownView.refresh();
        TestSupport.waitFor(() -> rows(feed) == 20);

        // the earlier design of the same page
        MySpaceActivityEarly early = Robolectric.setupActivity(MySpaceActivityEarly.class);
        // The earlier layout loads the same feed into postList and pages it the same way.
        ListView posts = (ListView) early.findViewById(R.id.postList);
        TestSupport.waitFor(() -> rows(posts) == 20);
        assertEquals("admin", text(header(posts), R.id.uname));
        assertEquals("性别：男", text(header(posts), R.id.gender));
        early.pullDownView.loadMore();
        TestSupport.waitFor(() -> rows(posts) == 22);
    }

    @Test
    public void userSpaceFromAFriendRowAndTheDetailPageFromTheRelationTabs()
    {
        TestSupport.login("alice", "alice123");
        UserListActivity friends = open(UserListActivity.class,
                new Intent(this.app, UserListActivity.class).putExtra("uid", 2).putExtra("todo", "following"));
        ListView list = (ListView) friends.findViewById(R.id.relationList);
        TestSupport.waitFor(() -> rows(list) == 2);
        // Row 1 of the following list must start the user space with uid 3 and the user's name as
        // extras.
        row(list, 1).performClick();
        Intent toSpace = nextStarted(UserSpaceActivity.class);
        assertEquals(3, toSpace.getIntExtra("uid", -1));
        assertEquals("bob", toSpace.getStringExtra("name"));

        UserSpaceActivity space = open(UserSpaceActivity.class, toSpace);
        ListView feed = (ListView) space.findViewById(R.id.userSpace);
        TestSupport.waitFor(() -> rows(feed) == 4);
        View head = header(feed);
        assertEquals("bob", text(head, R.id.uname));
        assertEquals(View.VISIBLE, head.findViewById(R.id.toggleFollow).getVisibility());
        // The message button in the space header must start ChatActivity with the user's name.
        head.findViewById(R.id.sendmsg).performClick();
        Intent toChat = nextStarted(ChatActivity.class);
        assertEquals("bob", toChat.getStringExtra("uname"));
        // bob's avatar on his message in the chat opens his space under his name
        ChatActivity chat = open(ChatActivity.class, toChat);
        TestSupport.waitFor(() -> chat.adapter.getCount() == 2);
        // A null parent is enough to build the row and fire its avatar's click listener.
        chat.adapter.getView(0, null, null).findViewById(R.id.head).performClick();
        assertEquals("bob", nextStarted(UserSpaceActivity.class).getStringExtra("name"));
        // A feed row's content area must open the post page with pid 6.
        row(feed, 0).findViewById(R.id.contentSpan).performClick();
        assertEquals(6, nextStarted(PostDetailPageActivity.class).getIntExtra("pid", -1));

        head.findViewById(R.id.userfriend).performClick();
        RelationActivity relations = open(RelationActivity.class, nextStarted(RelationActivity.class));
        ((ViewGroup) relations.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        // The first control in the title's right area must start the detail page with relation -2.
        Intent toDetail = nextStarted(UserDetailActivity.class);
        assertEquals(-2, toDetail.getIntExtra("relation", 0));
        UserDetailActivity detail = open(UserDetailActivity.class, toDetail);
        ListView posts = (ListView) detail.findViewById(R.id.postList);
        // The detail page's posts list is filled before its header is read.
        TestSupport.waitFor(() -> rows(posts) == 4);
        View top = header(posts);
        assertEquals("性别：男", text(top, R.id.gender));
        // Each count and its label are joined by a newline in one TextView.
        assertEquals("1\n关注", text(top, R.id.followings));
        assertEquals("1\n粉丝", text(top, R.id.followers));
        // The toggle text reflects the existing friendship loaded for this page.
        assertEquals("取消好友", text(top, R.id.toggleFollow));
    }

    @Test
    public void profileDetailsFromTheUserSpace()
    {
        TestSupport.login("alice", "alice123");
        UserSpaceActivity space = space(3);
        header((ListView) space.findViewById(R.id.userSpace)).findViewById(R.id.userinfoDetail).performClick();
        UserInfoDetailActivity info = open(UserInfoDetailActivity.class, nextStarted(UserInfoDetailActivity.class));
        // Waits on the username view, since the page fills in after its request returns.
        TestSupport.waitFor(() -> "bob".equals(text(info.getWindow().getDecorView(), R.id.username)));
        assertEquals("注册会员", text(info.getWindow().getDecorView(), R.id.groupname));
        ViewGroup credits = (ViewGroup) info.findViewById(R.id.extSpan);
        // The profile shows two credit rows and three profile rows, each a key/value view added to
        // extSpan or proSpan.
        assertEquals(2, credits.getChildCount());
        assertEquals("威望", text(credits.getChildAt(0), R.id.key));
        assertEquals("3", text(credits.getChildAt(0), R.id.value));
        ViewGroup profile = (ViewGroup) info.findViewById(R.id.proSpan);
        assertEquals(3, profile.getChildCount());
        assertEquals("bob 的签名", text(profile.getChildAt(1), R.id.value));
    }

    @Test
    public void spaceAndDetailsOfAMissingUserShowTheServerMessage()
    {
        TestSupport.login("alice", "alice123");
        UserSpaceActivity space = open(UserSpaceActivity.class,
                new Intent(this.app, UserSpaceActivity.class).putExtra("uid", 99).putExtra("name", "ghost"));
        // uid 99 matches no user. The page must toast the server's message, leave userInfo null
        // and show its error view.
        TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(space.userInfo);
        assertEquals(View.VISIBLE, space.findViewById(R.id.error).getVisibility());

        // Clears the toast record, so the next wait matches the detail page's toast and not the
        // earlier one.
        ShadowToast.reset();
        UserInfoDetailActivity info = open(UserInfoDetailActivity.class, new Intent(this.app, UserInfoDetailActivity.class).putExtra("uid", 99));
        TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void threadsFromTheUserSpaceAndMyFavourites() throws Exception
    {
        TestSupport.login("alice", "alice123");
        UserSpaceActivity space = space(3);
        header((ListView) space.findViewById(R.id.userSpace)).findViewById(R.id.userPost).performClick();
        Intent toPosts = nextStarted(UserPostActivity.class);
        // The header button must start the list with mode 0. Mode 1 is used below for favourites,
        // and the two modes show different titles.
        assertEquals(0, toPosts.getIntExtra("mode", -1));
        UserPostActivity threads = open(UserPostActivity.class, toPosts);
        ListView list = (ListView) threads.findViewById(R.id.postList);
        TestSupport.waitFor(() -> rows(list) == 2);
        assertEquals("TA的帖子", text(threads.getWindow().getDecorView(), R.id.titleText));
        // a finished pull-to-refresh lets the next one ask again
        threads.pullContainer.refresh();
        TestSupport.waitFor(() -> !threads.loading);
        HttpTask refreshed = threads.getCurrentRequest();
        threads.pullContainer.refresh();
        assertNotSame(refreshed, threads.getCurrentRequest());

        // Favourites thread 4 through the API, so the favourites list has exactly one entry.
        fetch(API + "mod=favorite_action&type=thread&id=4&token=" + token());
        UserPostActivity favourites = open(UserPostActivity.class,
                new Intent(this.app, UserPostActivity.class).putExtra("uid", 2).putExtra("mode", 1));
        ListView favs = (ListView) favourites.findViewById(R.id.postList);
        TestSupport.waitFor(() -> rows(favs) == 1);
        assertEquals("我的收藏", text(favourites.getWindow().getDecorView(), R.id.titleText));
    }

    @Test
    public void addAndRemoveFriendsAndTheListsFollow() throws Exception
    {
        TestSupport.login("alice", "alice123");
        // The friend list fetched straight from the API, used to confirm that each change reached
        // the server.
        String friendsOfAlice = API + "mod=user_friend&op=group&uid=2&token=" + token();
        UserListActivity friends = open(UserListActivity.class,
                new Intent(this.app, UserListActivity.class).putExtra("uid", 2).putExtra("todo", "following"));
        ListView list = (ListView) friends.findViewById(R.id.relationList);
        TestSupport.waitFor(() -> rows(list) == 2);

        UserSpaceActivity carol = space(4);
        // mutual goes from 0 to 1 on add. Removal needs a confirmation click on the dialog's img
        // view.
        assertEquals(0, carol.userInfo.mutual);
        View toggle = header((ListView) carol.findViewById(R.id.userSpace)).findViewById(R.id.toggleFollow);
        toggle.performClick();
        TestSupport.waitFor(() -> carol.userInfo.mutual == 1);
        assertTrue(fetch(friendsOfAlice).contains("carol"));
        toggle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img).performClick();
        TestSupport.waitFor(() -> carol.userInfo.mutual == 0);
        assertFalse(fetch(friendsOfAlice).contains("carol"));

        // removing bob in his space drops him from the open friend list; the row button removes admin
        UserSpaceActivity bob = space(3);
        // The friend list opened earlier is still alive. It must drop to one row when a friend is
        // removed from another screen.
        header((ListView) bob.findViewById(R.id.userSpace)).findViewById(R.id.toggleFollow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img).performClick();
        TestSupport.waitFor(() -> rows(list) == 1 && bob.userInfo.mutual == 0);
        // The remaining row's follow button removes that friend with no confirmation click,
        // leaving the list empty.
        row(list, 0).findViewById(R.id.follow).performClick();
        TestSupport.waitFor(() -> rows(list) == 0);
        assertFalse(fetch(friendsOfAlice).contains("admin"));
        assertFalse(fetch(friendsOfAlice).contains("bob"));

        // the older detail page adds carol again
        UserDetailActivity detail = open(UserDetailActivity.class,
                new Intent(this.app, UserDetailActivity.class).putExtra("uid", 4).putExtra("relation", 0));
        // Also waits for refreshing to clear, so the toggle text reflects the loaded relation
        // before it is read.
        TestSupport.waitFor(() -> detail.userInfo != null && detail.userInfo.success && !detail.refreshing);
        TextView add = (TextView) header((ListView) detail.findViewById(R.id.postList)).findViewById(R.id.toggleFollow);
        assertEquals("加为好友", add.getText().toString());
        add.performClick();
        // Adding here needs no dialog. The same view must switch its text once mutual becomes 1.
        TestSupport.waitFor(() -> detail.userInfo.mutual == 1);
        assertEquals("取消好友", add.getText().toString());
        assertTrue(fetch(friendsOfAlice).contains("carol"));
    }

    @Test
    public void friendListFollowersAndFollowing()
    {
        TestSupport.login("admin", "admin123");
        UserDetailActivity alice = open(UserDetailActivity.class, new Intent(this.app, UserDetailActivity.class).putExtra("uid", 2));
        TestSupport.waitFor(() -> alice.userInfo != null && alice.userInfo.success && !alice.refreshing);
        // The followings count in the header must open the user list for this user.
        header((ListView) alice.findViewById(R.id.postList)).findViewById(R.id.followings).performClick();
        UserListActivity friends = open(UserListActivity.class, nextStarted(UserListActivity.class));
        ListView friendList = (ListView) friends.findViewById(R.id.relationList);
        TestSupport.waitFor(() -> rows(friendList) == 2);
        assertEquals("admin", text(row(friendList, 0), R.id.uname));

        UserSpaceActivity space = space(2);
        header((ListView) space.findViewById(R.id.userSpace)).findViewById(R.id.userfriend).performClick();
        RelationActivity relations = open(RelationActivity.class, nextStarted(RelationActivity.class));
        ListView list = (ListView) relations.findViewById(R.id.relationList);
        // followers of alice: admin, bob on page 1, carol on page 2; she follows admin, bob
        TestSupport.waitFor(() -> rows(list) == 2 && "bob".equals(text(row(list, 1), R.id.uname)));
        // The followers tab reports 2 pages, so loadMore fetches page 2 and the list grows to 3
        // rows.
        assertEquals(2, relations.totalPageCounts[0]);
        relations.pagingView.loadMore();
        TestSupport.waitFor(() -> rows(list) == 3 && "carol".equals(text(row(list, 2), R.id.uname)));
        // The title centre opens a chooser dialog of tabs. Item 1 must switch currentIndex to 1,
        // and that tab's page number must start at 1.
        relations.findViewById(R.id.titleCenter).performClick();
        ListView tabs = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.itemlist);
        tabs.getAdapter().getView(1, null, tabs).performClick();
        TestSupport.waitFor(() -> relations.currentIndex == 1 && rows(list) == 2 && "admin".equals(text(row(list, 0), R.id.uname)));
        assertEquals(1, relations.pageNumbers[1]);
    }

    @Test
    public void nearbyUsersFromMoreNearestFirstWithMoreAndClearLocation() throws Exception
    {
        TestSupport.login("admin", "admin123");
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        more.findViewById(R.id.locationSpan).performClick();
        LBSUserActivity lbs = open(LBSUserActivity.class, nextStarted(LBSUserActivity.class));
        // Confirms the dialog shown on opening with its left button before the list loads.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        ListView list = (ListView) lbs.findViewById(R.id.userlist);
        // admin at the stand-in's place (central Beijing): alice, bob on page 1, carol (Shanghai) on page 2
        TestSupport.waitFor(() -> rows(list) == 2);
        assertEquals("alice", text(row(list, 0), R.id.uname));
        assertEquals("bob", text(row(list, 1), R.id.uname));
        // The test expects this user to appear in another user's nearby query, so opening the
        // screen must have stored the position on the server.
        assertTrue(fetch("http://api.forumapp.example/lbs/getuser.php?uid=3&lat=39.92&lon=116.44").contains("\"admin\""));
        lbs.pullContainer.loadMore();
        TestSupport.waitFor(() -> rows(list) == 3);
        assertEquals("carol", text(row(list, 2), R.id.uname));
        // Rows come nearest first, and clicking row 0 must start its user space with uid 2.
        row(list, 0).performClick();
        assertEquals(2, nextStarted(UserSpaceActivity.class).getIntExtra("uid", -1));

        ((ViewGroup) lbs.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        // Confirming the title action must finish the screen. The server query is then polled
        // until the entry disappears, because the clear is not awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        assertTrue(lbs.isFinishing());
        TestSupport.waitFor(() -> {
            try
            {
                return !fetch("http://api.forumapp.example/lbs/getuser.php?uid=3&lat=39.92&lon=116.44").contains("\"admin\"");
            }
            catch (Exception e)
            {
                return false;
            }
        });
    }
}
