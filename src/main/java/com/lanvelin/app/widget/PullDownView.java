package com.lanvelin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.CancelTouchRunnable;
import unnamed.FlingRunnable;
import unnamed.PanelVisibilityListener;
import unnamed.PullDownFooterClickListener;
import unnamed.PullDownScrollListener;

/**
 * 下拉刷新、上拉加载更多的列表容器。
 * <br><br>
 * 布局中包含一个 ListView；顶部在列表到顶时可下拉出刷新头，松开超过头部高度即刷新
 * （回调 onShow）；列表底部有“加载更多”，点击或滚动到底时加载（回调 onHide）。
 * 刷新完成调用 {@link #finishRefresh()}，加载完成调用 {@link #finishLoadMore()}。
 */
public class PullDownView extends LinearLayout {
    /** 状态：关闭 */
    private static final int STATE_CLOSED = 0;
    /** 状态：正在下拉 */
    private static final int STATE_PULLING = 1;
    /** 状态：已松开，头部正在展开 */
    private static final int STATE_RELEASED = 2;
    /** 状态：正在刷新 */
    private static final int STATE_REFRESHING = 3;
    /** 状态：刷新完成，等待收起 */
    private static final int STATE_CLOSING = 4;

    /** 头部展开、收起动画时长（毫秒） */
    private static final int FLING_DURATION = 300;

    /** 包含的列表 */
    public ListView listView;

    private TextView headerView;
    private int headerHeight;
    /** 头部已露出的高度 */
    private int offset;
    private int state = STATE_CLOSED;

    private LinearLayout footerView;
    private TextView footerText;

    private boolean refreshEnabled = true;
    private boolean more;
    private boolean loadingMore;
    private boolean autoLoad = true;
    private boolean atBottom;
    private long closeDelay = 300L;

    private String pullText;
    private String releaseText;
    private String loadingText;

    private PanelVisibilityListener listener;
    private AbsListView.OnScrollListener onScrollListener;

    private FlingRunnable flingRunnable;
    private CancelTouchRunnable cancelTouchRunnable;
    private MotionEvent lastTouchEvent;

    private int touchSlop;
    private float downY;
    private boolean pulling;

    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            state = STATE_CLOSED;
            headerView.setText(pullText);
            flingTo(0);
        }
    };

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullText = context.getString(R.string.pull_down_pull);
        releaseText = context.getString(R.string.pull_down_release);
        loadingText = context.getString(R.string.pull_down_loading);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_down_header_height);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(pullText);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, params);

        flingRunnable = new FlingRunnable(this);
        cancelTouchRunnable = new CancelTouchRunnable(this, (byte)0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = findListView(this);
        if (listView == null)
            return;
        // 页脚要在 setAdapter 之前加入，且不可选中，列表项的位置才与数据一致
        footerView = new LinearLayout(getContext());
        footerText = new TextView(getContext());
        footerText.setGravity(Gravity.CENTER);
        footerText.setText(R.string.pull_down_more);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new PullDownFooterClickListener(this));
        footerView.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.pull_down_footer_height)));
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new PullDownScrollListener(this));
    }

    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView)
                return (ListView)child;
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup)child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * 设置回调：onShow 为刷新，onHide 为加载更多。
     */
    public void setRefreshListioner(PanelVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * 另设的列表滚动监听，滚动事件会转给它。
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * false：不能下拉刷新，只加载更多。
     */
    public void setRefresh(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * 是否还有更多：显示或隐藏“加载更多”。
     */
    public void setMore(boolean more) {
        this.more = more;
        updateFooter();
    }

    public void setViewText(String pull, String release, String loading) {
        pullText = pull;
        releaseText = release;
        loadingText = loading;
        headerView.setText(state == STATE_REFRESHING ? loadingText : pullText);
    }

    /**
     * 刷新完成后多久收起头部（毫秒）。
     */
    public void setCloseDelay(long delay) {
        this.closeDelay = delay;
    }

    /**
     * 展开头部并开始刷新。
     */
    public void refresh() {
        if (state == STATE_REFRESHING)
            return;
        removeCallbacks(closeRunnable);
        removeCallbacks(flingRunnable);
        setOffset(headerHeight);
        startRefreshing();
    }

    /**
     * 刷新完成，稍后收起头部；未在刷新时什么也不做。
     */
    public void finishRefresh() {
        if (state != STATE_REFRESHING)
            return;
        state = STATE_CLOSING;
        postDelayed(closeRunnable, closeDelay);
    }

    /**
     * 加载更多；正在加载、正在刷新或没有更多时什么也不做。
     */
    public void loadMore() {
        if (!more || loadingMore || state == STATE_REFRESHING)
            return;
        loadingMore = true;
        updateFooter();
        if (listener != null)
            listener.onHide();
    }

    /**
     * 加载更多完成；未在加载时什么也不做。
     */
    public void finishLoadMore() {
        if (!loadingMore)
            return;
        loadingMore = false;
        updateFooter();
    }

    private void startRefreshing() {
        state = STATE_REFRESHING;
        headerView.setText(loadingText);
        if (listener != null)
            listener.onShow();
    }

    private void updateFooter() {
        if (footerText == null)
            return;
        footerText.setVisibility(more ? VISIBLE : GONE);
        footerText.setText(loadingMore ? R.string.pull_down_loading_more : R.string.pull_down_more);
    }

    private void setOffset(int value) {
        offset = Math.max(0, value);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)headerView.getLayoutParams();
        params.topMargin = offset - headerHeight;
        headerView.setLayoutParams(params);
    }

    private void flingTo(int target) {
        flingRunnable.startFling(target - offset, FLING_DURATION);
    }

    private boolean isListAtTop() {
        if (listView == null)
            return false;
        if (listView.getChildCount() == 0)
            return true;
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (lastTouchEvent != null)
            lastTouchEvent.recycle();
        lastTouchEvent = MotionEvent.obtain(event);
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && refreshEnabled && state == STATE_CLOSED && y - downY > touchSlop && isListAtTop()) {
                    // 开始下拉：取消列表上的按下、长按
                    pulling = true;
                    state = STATE_PULLING;
                    downY = y;
                    post(cancelTouchRunnable);
                }
                if (pulling) {
                    setOffset((int)((y - downY) / 2));
                    headerView.setText(offset >= headerHeight ? releaseText : pullText);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (offset >= headerHeight) {
                        state = STATE_RELEASED;
                        flingTo(headerHeight);
                    } else {
                        state = STATE_CLOSED;
                        headerView.setText(pullText);
                        flingTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public static boolean isAutoLoadEnabled(PullDownView view) {
        return view.autoLoad;
    }

    public static void setAtBottom(PullDownView view, boolean atBottom) {
        view.atBottom = atBottom;
    }

    public static boolean isAtBottom(PullDownView view) {
        return view.atBottom;
    }

    public static boolean canLoadMore(PullDownView view) {
        return view.more && !view.loadingMore && view.state != STATE_REFRESHING;
    }

    public static AbsListView.OnScrollListener getOnScrollListener(PullDownView view) {
        return view.onScrollListener;
    }

    public static void resetLongPressState(PullDownView view) {
        view.removeCallbacks(view.cancelTouchRunnable);
    }

    public static MotionEvent getLastTouchEvent(PullDownView view) {
        return view.lastTouchEvent;
    }

    /**
     * 不经下拉处理，直接把事件交给子视图。
     */
    public static boolean dispatchEvent(PullDownView view, MotionEvent event) {
        return view.superDispatchTouchEvent(event);
    }

    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public static Runnable getLongPressRunnable(PullDownView view) {
        return view.cancelTouchRunnable;
    }

    public static void moveBy(PullDownView view, int dy) {
        view.setOffset(view.offset + dy);
    }

    public static int getState(PullDownView view) {
        return view.state;
    }

    /**
     * 松开后头部展开到位：开始刷新。
     */
    public static void onFlingFinished(PullDownView view) {
        view.startRefreshing();
    }
}
