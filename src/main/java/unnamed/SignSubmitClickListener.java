/*
 * With signStatus 1 or -1, a click refreshes the sign info unless a request is still running; any
 * other status just finishes the activity.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.SignActivity;

public final class SignSubmitClickListener implements View.OnClickListener {
    private SignActivity activity;

    public SignSubmitClickListener(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.signStatus != 1 && this.activity.signStatus != -1) {
            this.activity.finish();
        } else {
            HttpTask request = this.activity.getCurrentRequest();
            boolean running;
            // Running means a request exists and is neither cancelled nor completed; a null
            // request counts as idle.
            if (request == null || request.cancelled || request.completed) {
                running = false;
            } else {
                running = true;
            }

            if (!running) {
                SignActivity.refreshSignInfo(this.activity);
            }
        }

    }
}
