/*
 * Sets flag value 2 on the message held by a ChatSendCallback and refreshes the chat adapter so
 * the row redraws. A short toast appears only when the error is a DetailedException.
 */
package unnamed;

import android.widget.Toast;

final class ErrorToastTask implements Runnable {
    private ChatSendCallback host;
    private Throwable error;

    ErrorToastTask(ChatSendCallback host, Throwable error) {
        this.host = host;
        this.error = error;
    }

    @Override
    public final void run() {
        this.host.message.flags = 2;
        this.host.activity.adapter.notifyDataSetChanged();
        if (this.error instanceof DetailedException) {
            DetailedException exception = (DetailedException) this.error;
            String message = exception.getErrorMessage();
            // Concatenating with "" shows the text "null" when the exception carries no message.
            Toast.makeText(this.host.activity, "" + message, Toast.LENGTH_SHORT).show();
        }
    }
}
