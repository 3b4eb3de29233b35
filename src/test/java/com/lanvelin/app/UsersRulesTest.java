/*
 * Checks, under Robolectric against the shared replacement server, how the user space screen
 * handles a refused profile request. When a profile for the uid was saved beforehand, the screen
 * keeps showing that copy and its medals, and the error view stays hidden. When nothing is saved,
 * the screen shows the retry page in place of the content. A tap on that page starts a new
 * request.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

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
import unnamed.SessionManager;
import unnamed.StringTriple;
import unnamed.UserProfile;

/**
 * Rules: a user space keeps its stored copy (with medals) when the server refuses (here: an
 * unknown user, asked without a login), and shows the retry page only without one; a tap there
 * asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersRulesTest
{
    /**
     * Reseeds the server before each test and clears the app's singletons after it.
     */
    @Rule
    public final TestRule perTest = TestSupport.perTest();

    @BeforeClass
    public static void server()
    {
        // Runs before any activity is built, so the singletons bind to this class's application.
        TestSupport.beforeClass();
    }

    private static UserSpaceActivity space(int uid)
    {
        // setup() creates, starts and resumes the screen but returns before its request is
        // answered, so callers must wait.
        return Robolectric.buildActivity(UserSpaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class).putExtra("uid", uid)).setup().get();
    }

    @Test
    public void unknownUserKeepsTheStoredCopyOrShowsTheRetryPage()
    {
        UserProfile ghost = new UserProfile();
        ghost.uid = 99;
        ghost.username = "ghost";
        ghost.medalList.add(new StringTriple("1", "勋章", "http://localhost/img/medal/1.png"));
        // The copy is stored under uid 99 before the screen opens, so the screen has something to
        // fall back on.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(ghost);

        UserSpaceActivity stored = space(99);
        // Waiting for this toast makes sure the refused answer has arrived before the views are
        // checked.
        TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, stored.findViewById(R.id.error).getVisibility());
        assertEquals("勋章", ((StringTriple) stored.userInfo.medalList.get(0)).second);
        ListView feed = (ListView) stored.findViewById(R.id.userSpace);
        // Row 0 of the feed must show the username from the stored copy.
        assertEquals("ghost", ((TextView) feed.getAdapter().getView(0, null, feed).findViewById(R.id.uname)).getText().toString());

        ShadowToast.reset();
        // uid 98 has no stored copy, so the screen can only show the retry page.
        UserSpaceActivity unknown = space(98);
        TestSupport.waitFor(() -> unknown.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals("请求失败,点击重试", ((TextView) unknown.findViewById(R.id.errorTip)).getText().toString());
        assertEquals(View.GONE, unknown.findViewById(R.id.content).getVisibility());
        // a tap on the retry page asks again
        HttpTask first = unknown.getCurrentRequest();
        unknown.findViewById(R.id.error).performClick();
        // The check compares identity, so the tap must create a new HttpTask rather than reuse the
        // one kept before it.
        assertNotSame(first, unknown.getCurrentRequest());
    }
}
