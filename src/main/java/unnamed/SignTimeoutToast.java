/*
 * Posted when a sign request times out; it dismisses the progress dialog and shows a short toast.
 */
package unnamed;

import android.widget.Toast;

final class SignTimeoutToast implements Runnable {
    private SignRequestCallback owner;

    SignTimeoutToast(SignRequestCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.dismissProgress();
        Toast.makeText(this.owner.activity, "请求超时", Toast.LENGTH_SHORT).show();
    }
}
