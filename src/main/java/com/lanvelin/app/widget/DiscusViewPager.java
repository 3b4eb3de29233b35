package com.lanvelin.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import unnamed.DiscusAutoScrollTask;
import unnamed.HomePageTitleUpdater;

/**
 * 首页公告焦点图：可自动轮播的 ViewPager，翻页时通知 HomePageTitleUpdater 更新指示点和标题。
 */
public class DiscusViewPager extends ViewPager {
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
        if (this.pageChangeListener != null) {
            this.pageChangeListener.showPageTitle(position);
        }
    }

    /**
     * 开始轮播：3 秒后翻到下一页（DiscusAutoScrollTask 每次翻页后再排下一次）。
     */
    public void startSlide() {
        this.handler.removeCallbacks(this.slideRunnable);
        this.handler.postDelayed(this.slideRunnable, 3000L);
    }

    public void stopSlide() {
        this.handler.removeCallbacks(this.slideRunnable);
    }
}
