/*
 * Dialog button handler that deletes the saved group entry for the current index from preferences
 * and then closes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.BaseActivity;

public final class ClearGroupDialogListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    public ClearGroupDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppStateHolder holder = AppStateHolder.getInstance(this.activity);
        int index = holder.currentIndex;
        (new PrefsStore(holder.context)).prefs.edit().remove("group_" + index).commit();
        this.activity.finish();
    }
}
