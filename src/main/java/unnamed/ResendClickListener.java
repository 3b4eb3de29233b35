/*
 * Click handler for a failed sent message's resend icon, which hands the message to the adapter's
 * abstract onResend.
 */
package unnamed;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
  private ChatAdapter adapter;
  private SpannedItem message;

  ResendClickListener(ChatAdapter adapter, SpannedItem message) {
    this.adapter = adapter;
    this.message = message;
  }

  @Override
  public final void onClick(View v) {
    this.adapter.onResend(this.message);
  }
}
