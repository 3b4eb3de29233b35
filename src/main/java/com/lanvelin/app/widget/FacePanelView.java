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
 * 内嵌的分页表情面板：每页一个表情网格（末尾一个删除键），下方圆点指示当前页。
 */
public class FacePanelView extends LinearLayout {
    /** 每行表情数 */
    private int columnCount = 7;

    /** 每页表情数（三行，不含删除键） */
    private int maxItemCount = 20;

    /** 页码圆点 */
    public DotView pageIndicator;

    /** 表情选中／删除回调 */
    public FacePanelListener faceSelectedListener;

    /** 面板显示／隐藏回调，参数为 View 的可见性 */
    private PageSelectListener visibleChangeListener;

    public FacePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_face_panel, this, true);
        pageIndicator = (DotView) findViewById(R.id.facePanelDots);
        ViewPager pager = (ViewPager) findViewById(R.id.facePanelPager);
        pager.setAdapter(new FacePagerAdapter(this));
        pager.setOnPageChangeListener(new FacePagerListener(this));
    }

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
     * 显示面板。
     */
    public void showPanel() {
        setVisibility(View.VISIBLE);
        if (visibleChangeListener != null) {
            visibleChangeListener.onPageSelected(View.VISIBLE);
        }
    }

    /**
     * 隐藏面板。
     */
    public void hidePanel() {
        setVisibility(View.GONE);
        if (visibleChangeListener != null) {
            visibleChangeListener.onPageSelected(View.GONE);
        }
    }

    public boolean isPanelShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
