/*
 * Shows the attach list again for the holder's activity through
 * PubPostMultiPicActivity.showAttachList.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;

public final class MultiPicUpdateRunnable implements Runnable {
    private PubPostMultiPicHolder owner;

    public MultiPicUpdateRunnable(PubPostMultiPicHolder pubPostMultiPicHolder) {
        this.owner = pubPostMultiPicHolder;
    }

    @Override
    public final void run() {
        PubPostMultiPicActivity.showAttachList(this.owner.activity);
    }
}
