/*
 * Long-click handler for received chat bubbles. It passes the message to
 * ChatAdapter.onMessageLongClick and returns false, so the long press is not marked as consumed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class ReceiveLongClickListener implements View.OnLongClickListener {
  private ChatAdapter adapter;
  private TextView view;
  private SpannedItem message;

  ReceiveLongClickListener(ChatAdapter adapter, TextView view, SpannedItem message) {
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
