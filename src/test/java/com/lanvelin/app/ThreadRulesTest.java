package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.lanrimex.app.R;
import com.lanvelin.app.widget.PollBarListView;
import com.lanvelin.app.widget.PostDetailView;

import java.util.HashMap;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.TestSupport;
import unnamed.ApiUrls;
import unnamed.CommonUtils;
import unnamed.PrefsStore;
import unnamed.ThreadItem;

/**
 * Issue 7 rules: a failed delete of the main post, the multiple-choice limit, a rate form that
 * cannot load.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadRulesTest
{
    @BeforeClass
    public static void server() throws Exception
    {
        TestSupport.startServer();
        StartJobsTest.freshStatics();
    }

    @Before
    public void setUp()
    {
        TestSupport.resetServer();
    }

    @After
    public void tearDown() throws Exception
    {
        StartJobsTest.freshStatics();
        PostDetailPageActivity.instance = null;
    }

    @Test
    public void aMainPostThatFailsToDeleteStaysOnThePage() throws Exception
    {
        TestSupport.login("admin", "admin123");
        PostDetailPageActivity page = ThreadJobsTest.open(1, -1);
        // the thread goes away before the delete arrives
        HashMap<String, String> params = new HashMap<>();
        params.put("fid", "2");
        params.put("moderate", "1");
        params.put("operations", "delete");
        params.put("token", new PrefsStore(RuntimeEnvironment.getApplication()).prefs.getString("token", ""));
        CommonUtils.executeForBytes(new DefaultHttpClient(), CommonUtils.buildRequest(ApiUrls.getModerateUrl(), params, null, 2));

        ThreadJobsTest.row(page, 0).findViewById(R.id.delete).performClick();
        ThreadJobsTest.confirm();
        Dialog confirmDialog = ShadowDialog.getLatestDialog();
        ThreadJobsTest.waitFor(() -> ((ThreadItem) ThreadJobsTest.rows(page).getItem(0)).getState() == 2);
        assertEquals("删除失败", ThreadJobsTest.text(ThreadJobsTest.row(page, 0), R.id.delete));
        assertTrue(ShadowDialog.getLatestDialog() == confirmDialog);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aMultipleChoicePollTakesAtMostMaxChoices()
    {
        PostDetailPageActivity page = ThreadJobsTest.open(6, -1);
        PostDetailView header = ThreadJobsTest.row(page, 0);
        PollBarListView bars = ThreadJobsTest.find(header, PollBarListView.class).get(0);
        // not logged in: the options are shown without boxes
        assertEquals(android.view.View.GONE, bars.getChildAt(0).findViewById(R.id.checkbox).getVisibility());

        TestSupport.login("carol", "carol123");
        page = ThreadJobsTest.open(6, -1);
        bars = ThreadJobsTest.find(ThreadJobsTest.row(page, 0), PollBarListView.class).get(0);
        for (int i = 0; i < 3; i++)
        {
            bars.getChildAt(i).findViewById(R.id.checkbox).performClick();
        }
        assertFalse(((CheckBox) bars.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        assertEquals("最多可选取2个选项.", ShadowToast.getTextOfLatestToast());
        assertEquals("1,2", bars.getSelectedIds());
    }

    @Test
    public void aRateFormThatCannotLoadShowsTheServersMessage()
    {
        TestSupport.login("bob", "bob123");
        PostDetailPageActivity page = ThreadJobsTest.open(1, -1);
        // the login has expired on the server
        TestSupport.resetServer();
        ThreadJobsTest.row(page, 0).findViewById(R.id.rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ThreadJobsTest.waitFor(() -> "登录已过期，请重新登录".equals(ThreadJobsTest.text(dialog.getWindow().getDecorView(), R.id.resultText)));
        assertEquals("确定", ThreadJobsTest.text(dialog.getWindow().getDecorView(), R.id.dialog_btn_left));
    }
}
