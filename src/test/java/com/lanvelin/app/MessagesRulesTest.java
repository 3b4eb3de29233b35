/*
 * Checks how the message and search screens behave with no data, and the rules for conversation
 * avatars and chats. An empty list or an empty search shows an error panel, and tapping the panel
 * starts a new load. A conversation avatar opens the other user's space, and a chat screen started
 * without a user closes itself with a toast. Each test logs in through TestSupport and polls
 * screen fields until the background requests finish.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static forumserver.TestSupport.mainTab;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import forumserver.TestSupport;
import unnamed.HttpTask;

/**
 * Rules: empty lists and no results show their error panels (and retry), a conversation
 * row's avatar opens the other user, a chat without a user closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesRulesTest
{
    /**
     * Application context used to read the activities that were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule perTest = TestSupport.perTest();

    @BeforeClass
    public static void server()
    {
        TestSupport.beforeClass();
    }

    @Test
    public void emptyTabAndNoResultsShowTheirErrorPanelsAndRetry()
    {
        // carol has no notices
        TestSupport.login("carol", "carol123");
        MessageActivity msg = (MessageActivity) mainTab(2);
        View error = msg.findViewById(R.id.errorComment);
        // Index 1 of tabLoading is the notices tab. Waiting for it to clear makes sure the panel
        // belongs to a load that has finished.
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE && !msg.tabLoading[1]);
        assertEquals("列表为空，点击刷新", ((TextView) error.findViewById(R.id.errorTip)).getText().toString());
        // While the error panel is up, the pull-down list is hidden.
        assertEquals(View.GONE, msg.pullDownView.getVisibility());
        error.performClick();
        // Tapping the panel reloads the tab, and the loading flag is set before the click returns.
        assertTrue(msg.tabLoading[1]);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchInput.setText("zzz");
        search.submitButton.performClick();
        View none = search.findViewById(R.id.error);
        TestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关结果", ((TextView) search.findViewById(R.id.errorTip)).getText().toString());
        HttpTask first = search.getCurrentRequest();
        // The first search request must complete first. Otherwise the new request could not be
        // told apart from the one still running.
        TestSupport.waitFor(() -> first.completed);
        none.performClick();
        // A retry creates a new HttpTask rather than reusing the finished one.
        assertNotSame(first, search.getCurrentRequest());
    }

    @Test
    public void conversationAvatarOpensTheOtherUserAndAChatNeedsAUser()
    {
        TestSupport.login("alice", "alice123");
        MessageActivity msg = (MessageActivity) mainTab(2);
        msg.findViewById(R.id.msgpri).performClick();
        // Index 4 of tabLoading is the private-message tab. alice has two conversations.
        TestSupport.waitFor(() -> msg.messageAdapter.getCount() == 2 && !msg.tabLoading[4]);
        ListView list = (ListView) msg.findViewById(R.id.msgList);
        // the newest conversation: admin's welcome
        msg.messageAdapter.getView(0, null, list).findViewById(R.id.avatarIcon).performClick();
        Intent user = shadowOf(this.app).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), user.getComponent().getClassName());
        // Row 0's avatar opens UserSpaceActivity for uid 1, the other side of that conversation.
        assertEquals(1, user.getIntExtra("uid", -1));

        // No intent extras are given, so the uid is missing, shows as -1 in the toast, and the
        // chat finishes at once.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        assertTrue(chat.isFinishing());
        assertEquals("不存在的用户id,uid=-1", ShadowToast.getTextOfLatestToast());
    }
}
