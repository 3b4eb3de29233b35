/*
 * Checks under Robolectric that PullDownView passes each refresh and load-more request to its
 * PullDownListener at most once until the matching finish call, and that loadMore asks nothing
 * until setMore(true) has been called. A load-more request made while a refresh is pending is not
 * passed on either.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.ListView;

import com.lanvelin.app.widget.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PullDownListener;

/**
 * Rules of the shared pull-down list that the paged screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreClassesRulesTest
{
    /**
     * Tallies listener calls: shows counts onRefresh calls and hides counts onLoadMore calls.
     */
    static class Counter implements PullDownListener
    {
        int shows;
        int hides;

        @Override
        public void onRefresh()
        {
            shows++;
        }

        @Override
        public void onLoadMore()
        {
            hides++;
        }
    }

    /** A PullDownView holding a list, as the layouts inflate it. */
    static class InflatedPullDownView extends PullDownView
    {
        /**
         * Builds the view with a null AttributeSet, adds the list as its child and then calls
         * onFinishInflate itself, since no inflater runs here. The one-footer assertion is made
         * right after this constructor.
         */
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
        view.setRefreshListener(counter);
        // the footer is in before any adapter, so item positions stay those of the data
        assertEquals(1, list.getFooterViewsCount());

        // No setMore(true) has been called yet, so this request reaches no listener and hides
        // stays 0.
        view.loadMore();
        assertEquals(0, counter.hides);
        view.setMore(true);
        // The second loadMore comes while the first is still pending, so hides ends at 1, not 2.
        view.loadMore();
        view.loadMore();
        assertEquals(1, counter.hides);
        view.finishLoadMore();
        view.loadMore();
        assertEquals(2, counter.hides);
        // Clears the pending load-more so the refresh checks below start from an idle view.
        view.finishLoadMore();

        // A finishRefresh with no refresh pending still leaves the next refresh free to reach the
        // listener.
        view.finishRefresh();
        view.refresh();
        view.refresh();
        assertEquals(1, counter.shows);
        // A refresh is pending here, so this load-more request is held back and hides stays 2.
        view.loadMore();
        assertEquals(2, counter.hides);
        view.finishRefresh();
        view.refresh();
        assertEquals(2, counter.shows);
    }
}
