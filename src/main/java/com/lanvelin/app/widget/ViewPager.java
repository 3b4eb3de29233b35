/*
 * Pages horizontally through views that an ObservablePagerAdapter creates, keeping one
 * SelectableItem record per created page. Every change of current page (setCurrentItem, drag
 * release, adapter data change) goes through populate, which asks the adapter for the current page
 * and its neighbours, and then scrolls to page number times width. onLayout places each page at
 * its page number times the width, so the scroll offset alone decides which page shows. Touch
 * handling takes horizontal drags from the children, moves the scroll with the finger and snaps to
 * a page on release, animated by the Scroller through computeScroll.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.DecelerateQuintInterpolator;
import unnamed.ItemOrderComparator;
import unnamed.ObservablePagerAdapter;
import unnamed.ParcelableEntity;
import unnamed.SelectableItem;
import unnamed.ViewPagerDataObserver;

/**
 * Horizontal page container bound to an ObservablePagerAdapter: drag left or right to turn pages;
 * on release it snaps to a whole page by speed / position. The adapter creates the pages and adds
 * them to this container; each page's record is a SelectableItem (data = the adapter's object,
 * position = page number).
 */
public class ViewPager extends ViewGroup {
    private static final ItemOrderComparator COMPARATOR = new ItemOrderComparator();

    private static final int SCROLL_DURATION = 600;

    /**
     * In dp per second; init scales it by density, e.g. density 2 gives 800 px/s, the unit that
     * computeCurrentVelocity(1000) reports in.
     */
    private static final int MIN_FLING_VELOCITY = 400;

    private ObservablePagerAdapter adapter;

    private ViewPagerDataObserver observer;

    /**
     * One record per page the adapter has created: added in populate, removed in dataSetChanged,
     * cleared when the adapter is replaced.
     */
    private final ArrayList<SelectableItem> items = new ArrayList<SelectableItem>();

    private int curItem;

    /**
     * Page restored before any adapter was set; -1 means none, and setAdapter applies it and
     * resets it.
     */
    private int restoredCurItem = -1;

    private Scroller scroller;

    private VelocityTracker velocityTracker;

    private boolean dragging;

    private float initialMotionX;

    private float lastMotionX;

    private float lastMotionY;

    private int touchSlop;

    private int minimumVelocity;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.scroller = new Scroller(context, new DecelerateQuintInterpolator());
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.minimumVelocity = (int) (MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ObservablePagerAdapter pagerAdapter) {
        // Detaches from the old adapter first so its data changes stop reaching this pager.
        if (this.adapter != null) {
            this.adapter.observable.unregisterObserver(this.observer);
            this.items.clear();
        }
        this.adapter = pagerAdapter;
        this.curItem = 0;
        // Resets to page 0 at scroll 0 even when the new adapter is null, in which case nothing is
        // populated.
        scrollTo(0, 0);
        if (this.adapter != null) {
            if (this.observer == null) {
                this.observer = new ViewPagerDataObserver(this, (byte) 0);
            }
            this.adapter.observable.registerObserver(this.observer);
            if (this.restoredCurItem >= 0) {
                this.curItem = this.restoredCurItem;
                this.restoredCurItem = -1;
            }
            populate();
            requestLayout();
        }
    }

    public ObservablePagerAdapter getPageAdapter() {
        return this.adapter;
    }

    public int getCurrentPage() {
        return this.curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll);
    }

    /**
     * Called when the selected page changes.
     */
    protected void onPageSelected(int position) {
    }

    /**
     * Adapter data changed: pages returning POSITION_NONE (-2) are dropped and created again, pages
     * out of range are dropped, and the current page is brought within the new page count.
     */
    public void dataSetChanged() {
        int count = this.adapter.getCount();
        // Walks backwards so removing a record does not skip the one after it.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            SelectableItem item = this.items.get(i);
            // A record is removed when its page number is at or past the new count or the adapter
            // reports -2; destroyItem is called once per removed record.
            if (item.position >= count || this.adapter.getItemPosition() == -2) {
                this.items.remove(i);
                this.adapter.destroyItem();
            }
        }
        // Clamps the current page: curItem 5 with count 3 becomes 2. With count 0, min gives -1
        // and max gives 0, and the count check below keeps onPageSelected from firing.
        int newCurItem = Math.max(0, Math.min(this.curItem, count - 1));
        boolean changed = newCurItem != this.curItem;
        this.curItem = newCurItem;
        populate();
        scrollTo(this.curItem * getWidth(), 0);
        requestLayout();
        if (changed && count > 0) {
            onPageSelected(this.curItem);
        }
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll) {
        // With no adapter or no pages there is nothing to select; this check also keeps the clamp
        // below from giving -1.
        if (this.adapter == null || this.adapter.getCount() <= 0) {
            return;
        }
        // Out-of-range requests are clamped, e.g. item 7 with 4 pages selects page 3.
        item = Math.max(0, Math.min(item, this.adapter.getCount() - 1));
        boolean changed = item != this.curItem;
        this.curItem = item;
        populate();
        int destX = getWidth() * item;
        // The page is marked current at once; the smooth path only animates the scroll over
        // SCROLL_DURATION ms, with computeScroll moving it each frame.
        if (smoothScroll) {
            int sx = getScrollX();
            if (sx != destX) {
                this.scroller.startScroll(sx, 0, destX - sx, 0, SCROLL_DURATION);
                invalidate();
            }
        } else {
            // Stops a running animation first so computeScroll does not pull the view away from
            // the jump target.
            this.scroller.abortAnimation();
            scrollTo(destX, 0);
        }
        if (changed) {
            onPageSelected(item);
        }
    }

    /**
     * Makes sure the adapter has created the current page and its neighbours on either side.
     */
    private void populate() {
        if (this.adapter == null) {
            return;
        }
        int count = this.adapter.getCount();
        // Window of the current page and one on each side, within range: curItem 0 of 5 pages
        // creates 0 and 1, curItem 4 creates 3 and 4, and with 0 pages end is -1 so nothing is
        // created. Records outside the window are not dropped here.
        int start = Math.max(0, this.curItem - 1);
        int end = Math.min(count - 1, this.curItem + 1);
        for (int pos = start; pos <= end; pos++) {
            if (itemForPosition(pos) == null) {
                SelectableItem item = new SelectableItem();
                item.position = pos;
                item.data = this.adapter.instantiateItem(this, pos);
                this.items.add(item);
            }
        }
        Collections.sort(this.items, COMPARATOR);
        for (SelectableItem item : this.items) {
            item.selected = item.position == this.curItem;
        }
    }

    private SelectableItem itemForPosition(int position) {
        for (SelectableItem item : this.items) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    private SelectableItem itemForChild(View child) {
        for (SelectableItem item : this.items) {
            if (this.adapter.isViewFromObject(child, item.data)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers and measures every child exactly to that size minus
        // padding, so each page fills one pager width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            SelectableItem item = this.adapter == null ? null : itemForChild(child);
            if (item == null) {
                // A page the adapter no longer uses takes no place
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Pages sit side by side by page number: with width 480 and no padding, page 2 spans
            // 960 to 1440, which scrolling to 2 × 480 brings into view.
            int left = item.position * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + width - getPaddingLeft() - getPaddingRight(),
                    height - getPaddingBottom());
        }
        // Re-aligns the scroll to the current page after layout, but not during an animation or
        // drag, where it would cut the motion short.
        if (this.scroller.isFinished() && !this.dragging) {
            scrollTo(this.curItem * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // Runs while drawing; each frame moves to the Scroller's position and invalidates again
        // until the animation finishes.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            this.initialMotionX = this.lastMotionX = ev.getX();
            this.lastMotionY = ev.getY();
            // A touch during a settle animation stops it and counts as a drag at once, so the page
            // is caught where it is.
            this.dragging = !this.scroller.isFinished();
            if (this.dragging) {
                this.scroller.abortAnimation();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            checkStartDrag(ev);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            this.dragging = false;
            break;
        }
        // Returning true once dragging starts takes the rest of the gesture from the children.
        return this.dragging;
    }

    private void checkStartDrag(MotionEvent ev) {
        if (this.dragging) {
            return;
        }
        float xDiff = Math.abs(ev.getX() - this.lastMotionX);
        float yDiff = Math.abs(ev.getY() - this.lastMotionY);
        // A drag starts only for movement past the touch slop that is more horizontal than
        // vertical; lastMotionX is reset so the page does not jump by the slop distance.
        if (xDiff > this.touchSlop && xDiff > yDiff) {
            this.dragging = true;
            this.lastMotionX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the event is not consumed, so the parent can handle it.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            this.scroller.abortAnimation();
            this.initialMotionX = this.lastMotionX = ev.getX();
            this.lastMotionY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            checkStartDrag(ev);
            if (this.dragging) {
                float x = ev.getX();
                // The scroll follows the finger within the first and last page: 3 pages of width
                // 480 limit it to 0..960, and moving the finger left raises the scroll.
                float maxX = (this.adapter.getCount() - 1) * getWidth();
                float newX = Math.max(0, Math.min(maxX, getScrollX() + this.lastMotionX - x));
                this.lastMotionX = x;
                scrollTo((int) newX, 0);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (this.dragging) {
                this.velocityTracker.computeCurrentVelocity(1000);
                float velocity = this.velocityTracker.getXVelocity();
                // Picks the target page: scroll 624 on width 480 is offset 1.3. A fast fling with
                // travel past the slop goes to page 1 when moving right (positive velocity, floor)
                // or page 2 when moving left (ceil); a slow release rounds to page 1.
                float pageOffset = getWidth() == 0 ? 0 : getScrollX() / (float) getWidth();
                int target;
                if (Math.abs(velocity) > this.minimumVelocity
                        && Math.abs(ev.getX() - this.initialMotionX) > this.touchSlop) {
                    target = velocity > 0 ? (int) Math.floor(pageOffset) : (int) Math.ceil(pageOffset);
                } else {
                    target = Math.round(pageOffset);
                }
                endDrag();
                setCurrentItemInternal(target, true);
            }
            // Runs even without a drag so the velocity tracker is released at the end of every
            // gesture and a new one is obtained on the next.
            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (this.dragging) {
                endDrag();
                // A cancelled drag snaps back to the page that was current.
                setCurrentItemInternal(this.curItem, true);
            }
            endDrag();
            break;
        }
        return true;
    }

    private void endDrag() {
        this.dragging = false;
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        ParcelableEntity state = new ParcelableEntity(super.onSaveInstanceState());
        state.position = this.curItem;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States not written by this class go to the superclass unchanged.
        if (!(state instanceof ParcelableEntity)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ParcelableEntity saved = (ParcelableEntity) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Without an adapter the page cannot be selected yet, so it waits in restoredCurItem until
        // setAdapter.
        if (this.adapter != null) {
            setCurrentItemInternal(saved.position, false);
        } else {
            this.restoredCurItem = saved.position;
        }
    }
}
