/*
 * Forwards a tab selection to RelationActivity.loadPage with the chosen index.
 */
package unnamed;

import com.lanvelin.app.RelationActivity;

public final class RelationPageListener implements IntCallback {
    private RelationActivity activity;

    public RelationPageListener(RelationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSelected(int index) {
        RelationActivity.loadPage(this.activity, index);
    }
}
