/*
 * Page-change listener that moves the face panel's page indicator to the selected page; scroll
 * progress and state changes are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.lanvelin.app.widget.FacePanelView;

/**
 * 表情面板切换页时的处理。
 */
public final class FacePagerListener implements ViewPager.OnPageChangeListener {

    /** 所属面板对象 */
    private FacePanelView panel;

    /**
     * 构造方法。
     *
     * @param facePanelView 所属面板视图
     */
    public FacePagerListener(FacePanelView facePanelView) {
        this.panel = facePanelView;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageSelected(int i) {
        // The page index is passed straight through as the indicator position.
        this.panel.pageIndicator.setPos(i);
    }
}
