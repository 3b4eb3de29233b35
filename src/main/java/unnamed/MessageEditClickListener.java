/*
 * Handles a tap on a message's content by opening PubPostMultiPicActivity with "edit" set to 3. It
 * passes the message author's id as "uid" and name as "uname", and starts from the adapter's
 * context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.PubPostMultiPicActivity;

final class MessageEditClickListener implements View.OnClickListener {
  private BaseMessageListAdapter adapter;
  private BfdMessage message;

  MessageEditClickListener(BaseMessageListAdapter adapter, BfdMessage message) {
    this.adapter = adapter;
    this.message = message;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(this.adapter.context, PubPostMultiPicActivity.class);
    intent.putExtra("edit", 3);
    intent.putExtra("uid", this.message.authorId);
    intent.putExtra("uname", this.message.author);
    this.adapter.context.startActivity(intent);
  }
}
