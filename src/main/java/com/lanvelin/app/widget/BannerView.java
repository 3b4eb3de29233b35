package com.lanvelin.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.AsyncImageLoader;
import unnamed.BannerCloseListener;
import unnamed.BannerInfo;
import unnamed.BannerLinkClickListener;
import unnamed.BannerLoadCallback;
import unnamed.BannerScrollTask;
import unnamed.HttpTask;
import unnamed.JsonResponseParser;

/**
 * Ad banner: fetches the ad images for a position from the ad server, rotates them, opens the link
 * on click, and can be closed.
 * Hidden until ads arrive, and for good once closed.
 */
public class BannerView extends FrameLayout {
    /** Rotation interval (ms) */
    private static final long SLIDE_INTERVAL = 5000L;

    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());
    /** The ads, BannerInfo elements */
    public List banners = new ArrayList();
    /** Rotation paused (while the screen is not visible) */
    public boolean paused;
    /** Index of the ad shown next */
    public int currentIndex;

    private BannerScrollTask slideRunnable;
    private ImageView imageView;
    private boolean shown;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        slideRunnable = new BannerScrollTask(this);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText(R.string.banner_close);
        close.setPadding(16, 4, 16, 4);
        close.setOnClickListener(new BannerCloseListener(this));
        addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // Starts GONE and stays so until showBanner has an ad, so a position with no ads takes no
        // space.
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a set height, use the fixed banner height
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.banner_height), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static Runnable getSlideRunnable(BannerView view) {
        return view.slideRunnable;
    }

    /**
     * Fetches the ads for a position (index, forumlist, threadlist, thread).
     */
    public void loadBanners(String place) {
        Map params = new HashMap();
        params.put("position", place);
        HttpTask task = new HttpTask(ApiUrls.getAdUrl(), params, 1, new JsonResponseParser(19));
        task.listeners.add(new BannerLoadCallback(this));
        task.execute();
    }

    /**
     * Shows ad number index and schedules the next.
     */
    public void showBanner(int index) {
        if (banners.isEmpty())
            return;
        // Wraps the index around the list, e.g. with 3 ads index 5 shows ad 2.
        index = index % banners.size();
        BannerInfo info = (BannerInfo)banners.get(index);
        // One loader is created lazily and shared through the static instance.
        if (AsyncImageLoader.instance == null)
            AsyncImageLoader.instance = new AsyncImageLoader(context);
        AsyncImageLoader.instance.display(imageView, info.imageUrl);
        imageView.setOnClickListener(new BannerLinkClickListener(this, info));
        // shown is only ever set to true. After the close button hides the view, shown plus GONE
        // is what startAutoSlide reads as closed.
        if (!shown) {
            shown = true;
            setVisibility(VISIBLE);
        }
        // Points at the ad after this one, e.g. showing ad 2 of 3 makes the next 0.
        currentIndex = (index + 1) % banners.size();
        // Removing first keeps at most one rotation pending, however often this is called.
        handler.removeCallbacks(slideRunnable);
        // A single ad never rotates, and while paused nothing is scheduled until startAutoSlide.
        if (!paused && banners.size() > 1)
            handler.postDelayed(slideRunnable, SLIDE_INTERVAL);
    }

    public void startAutoSlide() {
        paused = false;
        handler.removeCallbacks(slideRunnable);
        // No more rotation once closed
        if (!banners.isEmpty() && !(shown && getVisibility() == GONE))
            handler.postDelayed(slideRunnable, SLIDE_INTERVAL);
    }

    public void stopAutoSlide() {
        paused = true;
        handler.removeCallbacks(slideRunnable);
    }
}
