package com.lanvelin.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import unnamed.DiscusAutoScrollTask;
import unnamed.HomePageTitleUpdater;

/**
 * Home page announcement focus images: a ViewPager that can rotate by itself and tells
 * HomePageTitleUpdater to update the dots and title on each page change.
 */
public class DiscusViewPager extends ViewPager {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    public Handler handler = new Handler();

    private Runnable slideRunnable = new DiscusAutoScrollTask(this);

    private HomePageTitleUpdater pageChangeListener;

    public DiscusViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Runnable getSlideRunnable(DiscusViewPager pager) {
        return pager.slideRunnable;
    }

    public void setOnPageChangeListener(HomePageTitleUpdater listener) {
        this.pageChangeListener = listener;
    }

    @Override
    protected void onPageSelected(int position) {
        // Only called on an actual page change; with no listener set the change is ignored.
        if (this.pageChangeListener != null) {
            this.pageChangeListener.showPageTitle(position);
        }
    }

    /**
     * Starts rotating: next page after 3 seconds (DiscusAutoScrollTask schedules each next turn).
     */
    public void startSlide() {
        // Removing before posting keeps one pending turn, so calling startSlide twice does not
        // double the speed.
        this.handler.removeCallbacks(this.slideRunnable);
        this.handler.postDelayed(this.slideRunnable, 3000L);
    }

    public void stopSlide() {
        this.handler.removeCallbacks(this.slideRunnable);
    }
}
