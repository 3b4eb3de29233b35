package com.lanvelin.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrimex.app.R;

import unnamed.FacePagerAdapter;
import unnamed.FacePagerListener;
import unnamed.FacePanelListener;
import unnamed.PageSelectListener;

/**
 * Inline paged face panel: a face grid per page (ending in a delete key), dots below for the page.
 */
public class FacePanelView extends LinearLayout {
    /** Faces per row */
    private int columnCount = 7;

    /** Faces per page (three rows, not counting the delete key) */
    private int maxItemCount = 20;

    /** Page dots */
    public DotView pageIndicator;

    /** Face chosen / delete callback */
    public FacePanelListener faceSelectedListener;

    /** Panel shown / hidden callback; the argument is the View visibility */
    private PageSelectListener visibleChangeListener;

    public FacePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Orientation is set before inflating, so the pager and the dots stack vertically.
        LayoutInflater.from(context).inflate(R.layout.view_face_panel, this, true);
        pageIndicator = (DotView) findViewById(R.id.facePanelDots);
        ViewPager pager = (ViewPager) findViewById(R.id.facePanelPager);
        // The adapter and the page listener get the panel itself and read the page layout through
        // the static getters below.
        pager.setAdapter(new FacePagerAdapter(this));
        pager.setOnPageChangeListener(new FacePagerListener(this));
    }

    /**
     * Static accessors let the helper classes read these private fields.
     */
    public static int getMaxItemCount(FacePanelView panel) {
        return panel.maxItemCount;
    }

    public static int getColumnCountOf(FacePanelView panel) {
        return panel.columnCount;
    }

    public void setOnFaceSelectedListener(FacePanelListener listener) {
        this.faceSelectedListener = listener;
    }

    public void setOnVisibleChangeListener(PageSelectListener listener) {
        this.visibleChangeListener = listener;
    }

    /**
     * Shows the panel.
     */
    public void showPanel() {
        // Visibility changes before the listener runs, so isPanelShowing already gives the new
        // state inside the callback.
        setVisibility(View.VISIBLE);
        if (visibleChangeListener != null) {
            // The argument is the View visibility constant, passed through onPageSelected, not a
            // page index.
            visibleChangeListener.onPageSelected(View.VISIBLE);
        }
    }

    /**
     * Hides the panel.
     */
    public void hidePanel() {
        setVisibility(View.GONE);
        if (visibleChangeListener != null) {
            visibleChangeListener.onPageSelected(View.GONE);
        }
    }

    public boolean isPanelShowing() {
        // INVISIBLE also counts as not showing.
        return getVisibility() == View.VISIBLE;
    }
}
