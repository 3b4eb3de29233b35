/*
 * On confirming the dialog, stores allowlocation as true in the session's preferences, then calls
 * the activity's two static locating methods in order.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.LBSUserActivity;

public final class LocationPermissionOkListener implements DialogInterface.OnClickListener {
    private LBSUserActivity activity;
    public LocationPermissionOkListener(LBSUserActivity lBSUserActivity) {
        this.activity=lBSUserActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SessionManager sessionManager=SessionManager.getInstance(activity);
        // commit writes synchronously, so the flag is saved before locating starts.
        new PrefsStore(sessionManager.context).prefs.edit().putBoolean("allowlocation", true).commit();
        LBSUserActivity.startLocating(activity);
        LBSUserActivity.beginLocating(activity);

    }
}
