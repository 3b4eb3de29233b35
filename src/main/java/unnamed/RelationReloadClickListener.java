/*
 * Click handler that passes every click to RelationActivity.reloadPage for the activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.RelationActivity;

public final class RelationReloadClickListener implements View.OnClickListener {
    private RelationActivity activity;

    public RelationReloadClickListener(RelationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RelationActivity.reloadPage(this.activity);
    }
}
