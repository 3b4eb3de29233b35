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
import unnamed.PullDownListener;
import unnamed.PullDownFooterClickListener;
import unnamed.PullDownScrollListener;

/**
 * List container with pull-down refresh and load more at the bottom.
 * <br><br>
 * The layout holds a ListView; at the top of the list a refresh header can be pulled down, and
 * releasing it past the header height refreshes (callback onRefresh); the list's foot has "load
 * more", which loads on click or on scrolling to the end (callback onLoadMore).
 * Call {@link #finishRefresh()} when refreshing is done, {@link #finishLoadMore()} when loading is.
 */
public class PullDownView extends LinearLayout {
    /** State: closed */
    private static final int STATE_CLOSED = 0;
    /** State: pulling */
    private static final int STATE_PULLING = 1;
    /** State: released, header opening */
    private static final int STATE_RELEASED = 2;
    /** State: refreshing */
    private static final int STATE_REFRESHING = 3;
    /** State: refresh done, waiting to close */
    private static final int STATE_CLOSING = 4;

    /** Duration of the header open and close animation (ms) */
    private static final int FLING_DURATION = 300;

    /** The list inside */
    public ListView listView;

    private TextView headerView;
    private int headerHeight;
    /** Height of the header showing */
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

    private PullDownListener listener;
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
            // State returns to CLOSED before the header finishes closing, so a new pull may start
            // during the close animation.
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
        // A negative top margin of the full header height hides the header above the list.
        // setOffset raises the margin as the header is pulled.
        params.topMargin = -headerHeight;
        addView(headerView, params);

        flingRunnable = new FlingRunnable(this);
        cancelTouchRunnable = new CancelTouchRunnable(this, (byte)0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = findListView(this);
        // Without a ListView there is no footer and isListAtTop is always false, so neither
        // pulling nor load more works.
        if (listView == null)
            return;
        // Add the footer before setAdapter, unselectable, so that list positions match the data
        footerView = new LinearLayout(getContext());
        footerText = new TextView(getContext());
        footerText.setGravity(Gravity.CENTER);
        footerText.setText(R.string.pull_down_more);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new PullDownFooterClickListener(this));
        footerView.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.pull_down_footer_height)));
        listView.addFooterView(footerView, null, false);
        // This takes the list's only scroll listener. Other listeners go through
        // setOnScrollListener on this view; setting one on the list would replace this one.
        listView.setOnScrollListener(new PullDownScrollListener(this));
    }

    /**
     * Depth first: the first ListView in child order wins.
     */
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
     * Sets the callback: onRefresh refreshes, onLoadMore loads more.
     */
    public void setRefreshListener(PullDownListener listener) {
        this.listener = listener;
    }

    /**
     * An extra list scroll listener that scroll events are passed on to.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * false: no pull-down refresh, only load more.
     */
    public void setRefresh(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * Whether there is more: shows or hides "load more".
     */
    public void setMore(boolean more) {
        this.more = more;
        updateFooter();
    }

    public void setViewText(String pull, String release, String loading) {
        pullText = pull;
        releaseText = release;
        loadingText = loading;
        // The shown text follows the current state; while pulling it shows pullText until the next
        // move updates it.
        headerView.setText(state == STATE_REFRESHING ? loadingText : pullText);
    }

    /**
     * How long after a refresh the header closes (ms).
     */
    public void setCloseDelay(long delay) {
        this.closeDelay = delay;
    }

    /**
     * Opens the header and starts a refresh.
     */
    public void refresh() {
        // A second refresh while refreshing is ignored.
        if (state == STATE_REFRESHING)
            return;
        // A pending close or fling would otherwise pull the header back during the new refresh.
        removeCallbacks(closeRunnable);
        removeCallbacks(flingRunnable);
        // The header opens at once, without animation.
        setOffset(headerHeight);
        startRefreshing();
    }

    /**
     * Refresh done: closes the header shortly; does nothing when not refreshing.
     */
    public void finishRefresh() {
        if (state != STATE_REFRESHING)
            return;
        // CLOSING blocks both a new pull, which needs CLOSED, and a repeated finishRefresh until
        // closeRunnable runs.
        state = STATE_CLOSING;
        postDelayed(closeRunnable, closeDelay);
    }

    /**
     * Loads more; does nothing while loading or refreshing, or when there is no more.
     */
    public void loadMore() {
        // Loading more is refused while a refresh runs, so the two callbacks never overlap.
        if (!more || loadingMore || state == STATE_REFRESHING)
            return;
        loadingMore = true;
        updateFooter();
        if (listener != null)
            listener.onLoadMore();
    }

    /**
     * Loading more done; does nothing when not loading.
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
            listener.onRefresh();
    }

    private void updateFooter() {
        // The footer exists only after onFinishInflate has found a list.
        if (footerText == null)
            return;
        footerText.setVisibility(more ? VISIBLE : GONE);
        footerText.setText(loadingMore ? R.string.pull_down_loading_more : R.string.pull_down_more);
    }

    private void setOffset(int value) {
        // Clamped at 0 with no upper bound. With a 60 px header, offset 30 gives margin -30, so
        // half the header shows.
        offset = Math.max(0, value);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)headerView.getLayoutParams();
        params.topMargin = offset - headerHeight;
        headerView.setLayoutParams(params);
    }

    private void flingTo(int target) {
        // The fling takes a distance, not a target: offset 90 to target 60 gives -30.
        flingRunnable.startFling(target - offset, FLING_DURATION);
    }

    private boolean isListAtTop() {
        if (listView == null)
            return false;
        if (listView.getChildCount() == 0)
            return true;
        // At the top means item 0 is first and not scrolled above the padding. An empty list
        // counts as at the top.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The framework reuses the event after dispatch, so a copy is kept and the previous copy
        // is recycled to avoid piling up obtained events.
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
                // A pull starts only when refresh is enabled, the header is closed, the finger
                // moved down past the touch slop, and the list is at its top.
                if (!pulling && refreshEnabled && state == STATE_CLOSED && y - downY > touchSlop && isListAtTop()) {
                    // Pull starts: cancel the list's press and long press
                    pulling = true;
                    state = STATE_PULLING;
                    // Resetting downY starts the header at 0, so it does not jump by the slop
                    // distance.
                    downY = y;
                    post(cancelTouchRunnable);
                }
                if (pulling) {
                    // The header follows half the finger distance: a 200 px drag gives offset 100.
                    setOffset((int)((y - downY) / 2));
                    headerView.setText(offset >= headerHeight ? releaseText : pullText);
                    // Consumed, so the list does not scroll while the header is pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Past the header height the header flings fully open and refresh starts in
                    // onFlingFinished. Below it the header closes without refreshing.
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
        // Uses the same conditions as the guard in loadMore.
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
     * Passes the event to the children without pull handling.
     */
    public static boolean dispatchEvent(PullDownView view, MotionEvent event) {
        // Skips both the pull handling and the saved event copy.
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
     * The header is fully open after release: start the refresh.
     */
    public static void onFlingFinished(PullDownView view) {
        // Moves the state from RELEASED to REFRESHING and calls onRefresh.
        view.startRefreshing();
    }
}
