/*
 * Turns on smooth scrolling and scrolls attachScroll to the right end of attachImgSpan.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class PubPostScrollRunnable implements Runnable {
    public PubPostScrollRunnable(PubPostMultiPicActivity activity) {
       this.activity = activity;
    }

    private PubPostMultiPicActivity activity;

    @Override
    public final void run() {
       this.activity.attachScroll.setSmoothScrollingEnabled(true);
       // The offset is content width minus viewport width, e.g. 1200 minus 720 gives 480. The
       // measured width is current only after a layout pass.
       this.activity.attachScroll.scrollTo(this.activity.attachImgSpan.getMeasuredWidth() - this.activity.attachScroll.getWidth(), 0);
    }
 }
