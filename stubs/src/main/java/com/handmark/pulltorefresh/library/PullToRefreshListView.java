// Stand-in for the pull-to-refresh library's PullToRefreshListView, which can't be had here in
// the form the app calls: a ListView that reports a pull past its top or bottom edge (a drag of
// at least 60dp that starts anywhere on the list at that edge and ends there) to an
// unnamed.OnRefreshListener, once, until onRefreshComplete() says the refresh is done. Field
// adapter is the adapter given to setAdapter. Like the library's list, whose pull header is its
// first row, it has a leading row: an empty header, so a post's list position is its adapter row
// + 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.OnRefreshListener;
import unnamed.PullMode;

/**
 * A list that can be pulled down from the top and up from the bottom.
 */
public class PullToRefreshListView extends ListView
{
    /** The list's adapter (the one setAdapter set) */
    public ListAdapter adapter;
    private OnRefreshListener refreshListener;
    private PullMode mode = PullMode.PULL_FROM_START;
    private boolean refreshing;
    private boolean disallowIntercept;
    private float downY;
    private boolean downAtTop;
    private boolean downAtBottom;

    public PullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Unlike the library, nothing is shown while pulling: no indicator appears, and a pull is
        // only reported when the finger lifts past the threshold.
        addHeaderView(new View(context));
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        this.refreshListener = listener;
    }

    public void setMode(PullMode mode)
    {
        this.mode = mode;
    }

    /**
     * The refresh has finished: the next pull is reported again.
     */
    public void onRefreshComplete()
    {
        this.refreshing = false;
    }

    /**
     * With true, the parent (a pager) is asked from the first touch on not to take the gesture,
     * so a pull reaches this list.
     */
    public void setRequestDisallowIntercept(boolean disallow)
    {
        this.disallowIntercept = disallow;
    }

    /**
     * Every press on the list comes here first, also one that a row's clickable part then takes.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            this.downY = event.getY();
            this.downAtTop = isAtTop();
            this.downAtBottom = isAtBottom();
            if (this.disallowIntercept && getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - this.downY;
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (!this.refreshing && this.refreshListener != null)
                {
                    if (distance >= threshold && this.downAtTop && isAtTop()
                            && (this.mode == PullMode.PULL_FROM_START || this.mode == PullMode.BOTH))
                    {
                        this.refreshing = true;
                        this.refreshListener.onPullFromStart();
                    }
                    else if (-distance >= threshold && this.downAtBottom && isAtBottom()
                            && (this.mode == PullMode.PULL_FROM_END || this.mode == PullMode.BOTH))
                    {
                        this.refreshing = true;
                        this.refreshListener.onPullFromEnd();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isAtTop()
    {
        View first = getChildAt(0);
        return first == null || (getFirstVisiblePosition() == 0 && first.getTop() >= getPaddingTop());
    }

    private boolean isAtBottom()
    {
        View last = getChildAt(getChildCount() - 1);
        return last == null
                || (getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getHeight() - getPaddingBottom());
    }
}
