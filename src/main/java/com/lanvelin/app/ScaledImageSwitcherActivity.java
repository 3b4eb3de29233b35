/*
 * Collects the image attachments from CommonUtils.collectAllPostItems, shows them in a ViewPager
 * and keeps currentIndex and the "n/total" counter in step. The static getter and setter give the
 * page-change listener and loader access to the private index. A delayed ScaledImagePageLoader is
 * posted on pageHandler, and onDestroy removes it and stops the adapter.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Attachment;
import unnamed.CommonUtils;
import unnamed.ScaledImagePageChangeListener;
import unnamed.ScaledImagePageLoader;
import unnamed.ScaledImagePagerAdapter;

/**
 * Full-screen browsing of a thread's images: every image attachment on the thread's loaded pages,
 * with swipe and pinch zoom; opens at the image named by "aid".
 */
public class ScaledImageSwitcherActivity extends BaseActivity {
    public TextView counterView;
    /**
     * Holds only attachments with isImage set, in collection order.
     */
    public List items = new ArrayList();
    public Runnable pendingLoad;
    public Handler pageHandler = new Handler();
    public ScaledImagePagerAdapter pagerAdapter;
    private ViewPager imagePager;
    /**
     * Zero-based position in items.
     */
    private int currentIndex = 0;

    public static int getCurrentIndex(ScaledImageSwitcherActivity activity) {
        return activity.currentIndex;
    }

    public static void setCurrentIndex(ScaledImageSwitcherActivity activity, int index) {
        activity.currentIndex = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageswitcher);

        for (Object obj : CommonUtils.collectAllPostItems()) {
            if (((Attachment) obj).isImage) {
                items.add(obj);
            }
        }
        // With no images the screen finishes before pagerAdapter is set, which is why onDestroy
        // checks it for null.
        if (items.isEmpty()) {
            Toast.makeText(this, "没有可显示的图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        counterView = (TextView) findViewById(R.id.pageInfo);
        imagePager = (ViewPager) findViewById(R.id.imageSwitcher);
        pagerAdapter = new ScaledImagePagerAdapter(this, this, items);
        imagePager.setAdapter(pagerAdapter);
        imagePager.setOnPageChangeListener(new ScaledImagePageChangeListener(this));

        // An unknown aid opens the first image.
        int index = pagerAdapter.indexOfItem(getIntent().getStringExtra("aid"));
        if (index < 0) {
            index = 0;
        }
        currentIndex = index;
        imagePager.setCurrentItem(index);
        // The index is added first, left to right, so index 0 of 5 items reads "1/5".
        counterView.setText(index + 1 + "/" + items.size());
        // The full image is loaded once the pager has built the page.
        pendingLoad = new ScaledImagePageLoader(this);
        // Kept in pendingLoad so onDestroy can remove it if the screen closes within 400 ms.
        pageHandler.postDelayed(pendingLoad, 400L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pageHandler.removeCallbacks(pendingLoad);
            pagerAdapter.stopAll();
        }
    }
}
