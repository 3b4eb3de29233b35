/*
 * Runnable that makes the activity held by its MultiPicPostClickListener show the attachment list.
 */
package unnamed;

import com.lanvelin.app.PubPostMultiPicActivity;

final class PubPostRefreshRunnable implements Runnable {
    PubPostRefreshRunnable(MultiPicPostClickListener holder) {
        this.holder = holder;
    }

    private MultiPicPostClickListener holder;

    @Override
    public final void run() {
        PubPostMultiPicActivity.showAttachList(this.holder.activity);
    }
}
