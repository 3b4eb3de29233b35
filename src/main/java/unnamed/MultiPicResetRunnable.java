/*
 * Refreshes the attach area of the holder's activity and then hides its face panel, in that order.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class MultiPicResetRunnable implements Runnable {
    private PubPostMultiPicHolder owner;

    public MultiPicResetRunnable(PubPostMultiPicHolder pubPostMultiPicHolder) {
        this.owner = pubPostMultiPicHolder;
    }

    @Override
    public final void run() {
        PubPostMultiPicActivity.refreshAttachArea(this.owner.activity);
        this.owner.activity.facePanel.hidePanel();
    }
}
