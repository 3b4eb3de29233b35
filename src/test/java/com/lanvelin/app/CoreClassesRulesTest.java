package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrimex.app.R;
import com.lanvelin.app.widget.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig2;
import unnamed.IntCallback;
import unnamed.PanelVisibilityListener;
import unnamed.TitleBarBuilder;

/**
 * Rules of the shared title bar and pull-down list that every screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreClassesRulesTest
{
    static class Counter implements PanelVisibilityListener
    {
        int shows;
        int hides;

        @Override
        public void onShow()
        {
            shows++;
        }

        @Override
        public void onHide()
        {
            hides++;
        }
    }

    /** A PullDownView holding a list, as the layouts inflate it. */
    static class InflatedPullDownView extends PullDownView
    {
        InflatedPullDownView(Context context, ListView list)
        {
            super(context, null);
            addView(list);
            onFinishInflate();
        }
    }

    @Test
    public void pullDownViewAsksOnceUntilFinished()
    {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        PullDownView view = new InflatedPullDownView(context, list);
        Counter counter = new Counter();
        view.setRefreshListioner(counter);
        // the footer is in before any adapter, so item positions stay those of the data
        assertEquals(1, list.getFooterViewsCount());

        view.loadMore();
        assertEquals(0, counter.hides);
        view.setMore(true);
        view.loadMore();
        view.loadMore();
        assertEquals(1, counter.hides);
        view.finishLoadMore();
        view.loadMore();
        assertEquals(2, counter.hides);
        view.finishLoadMore();

        view.finishRefresh();
        view.refresh();
        view.refresh();
        assertEquals(1, counter.shows);
        view.loadMore();
        assertEquals(2, counter.hides);
        view.finishRefresh();
        view.refresh();
        assertEquals(2, counter.shows);
    }

    @Test
    public void titleBarDropDownTabsAndBack()
    {
        final int[] chosen = { -1, -1 };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new TextView(activity));
        TitleBarBuilder builder = new TitleBarBuilder(activity);
        builder.showBack = true;
        builder.items = new String[] { "a", "b" };
        builder.titleStyle = AppConfig2.dropdownStyle;
        builder.itemCallback = new IntCallback()
        {
            @Override
            public void onSelected(int index)
            {
                chosen[0] = index;
            }
        };
        builder.build();
        TextView title = (TextView)activity.findViewById(R.id.titleText);
        assertEquals("a", title.getText().toString());
        activity.findViewById(R.id.titleCenter).performClick();
        ListView list = (ListView)ShadowDialog.getLatestDialog().findViewById(R.id.itemlist);
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(1, chosen[0]);
        assertEquals("b", title.getText().toString());
        activity.findViewById(R.id.titleBack).performClick();
        assertTrue(activity.isFinishing());

        Activity tabbed = Robolectric.buildActivity(Activity.class).setup().get();
        tabbed.setContentView(new TextView(tabbed));
        builder = new TitleBarBuilder(tabbed);
        builder.menuItems = new String[] { String.valueOf(R.drawable.ic_posttab_all), String.valueOf(R.drawable.ic_posttab_author) };
        builder.showTabs = true;
        builder.menuItemSelectListener = new IntCallback()
        {
            @Override
            public void onSelected(int index)
            {
                chosen[1] = index;
            }
        };
        builder.build();
        ViewGroup tabs = (ViewGroup)tabbed.findViewById(R.id.itemSpan);
        tabs.getChildAt(1).findViewById(R.id.itemIcon).performClick();
        assertEquals(1, chosen[1]);
    }
}
