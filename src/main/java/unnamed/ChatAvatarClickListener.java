/*
 * Handles a tap on a chat avatar by opening UserSpaceActivity for that message's sender. It passes
 * the item's index as "uid", its label as "name" and its url as "avatar", and starts the screen
 * from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserSpaceActivity;

final class ChatAvatarClickListener implements View.OnClickListener {
  private ChatAdapter adapter;
  private SpannedItem message;

  ChatAvatarClickListener(ChatAdapter adapter, SpannedItem message) {
    this.adapter = adapter;
    this.message = message;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(this.adapter.context, UserSpaceActivity.class);
    intent.putExtra("uid", this.message.index);
    intent.putExtra("name", this.message.label);
    intent.putExtra("avatar", this.message.url);
    this.adapter.context.startActivity(intent);
  }
}
