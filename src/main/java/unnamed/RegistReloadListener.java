/*
 * Dialog button handler that loads the activity's stored url into its webView again, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.RegistActivity;

public final class RegistReloadListener implements DialogInterface.OnClickListener {
    public RegistReloadListener(RegistActivity activity) {
        this.activity = activity;
    }

    private RegistActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.webView.loadUrl(this.activity.url);
    }
}
