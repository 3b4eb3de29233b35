package com.lanvelin.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.ObservablePagerAdapter;

/**
 * Vertical page container of the paged thread mode: shows one adapter page at a time. The adapter's
 * instantiateItem adds the page views to this container; setCurrentItem turns pages (set off by
 * pulling up or down on each page's list); the current page is fetched again when the adapter's
 * data changes.
 */
public class VerticalViewPager extends FrameLayout {
    private ObservablePagerAdapter adapter;
    private int currentItem = 0;
    /**
     * A change and an invalidation both rebuild the current page.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ObservablePagerAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is detached so its changes no longer rebuild this view.
            this.adapter.observable.unregisterObserver(observer);
        }
        this.adapter = adapter;
        // A null adapter fails here on observable.
        adapter.observable.registerObserver(observer);
        // Every new adapter starts on the first page.
        currentItem = 0;
        populate();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || item < 0 || item >= adapter.getCount()) {
            return;
        }
        currentItem = item;
        populate();
    }

    /**
     * Builds (or rebinds) the current page and hides every other page view.
     */
    private void populate() {
        // currentItem is not clamped here; with an empty or shorter adapter the children keep
        // their visibility.
        if (adapter == null || currentItem >= adapter.getCount()) {
            return;
        }
        Object page = adapter.instantiateItem(this, currentItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child not matching the current page object is hidden, including pages made for
            // other positions.
            child.setVisibility(adapter.isViewFromObject(child, page) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Child layout data of the pager (read by ViewPositionComparator).
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean isDecor;
        public int childIndex;

        public LayoutParams() {
            // Children default to filling the pager.
            super(MATCH_PARENT, MATCH_PARENT);
        }
    }
}
