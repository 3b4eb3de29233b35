/*
 * Long-click handler for sent chat bubbles. It passes the message to onMessageLongClick and
 * returns false, leaving the event unconsumed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class SendLongClickListener implements View.OnLongClickListener {
  private ChatAdapter adapter;
  private TextView view;
  private SpannedItem message;

  SendLongClickListener(ChatAdapter adapter, TextView view, SpannedItem message) {
    this.adapter = adapter;
    this.view = view;
    this.message = message;
  }

  @Override
  public final boolean onLongClick(View v) {
    this.adapter.onMessageLongClick(this.message);
    return false;
  }
}
