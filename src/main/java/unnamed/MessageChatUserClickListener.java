/*
 * startActivity is called on the view's context directly, not through LoginAwareContextStarter.
 * uid is the only extra, so the target receives no name or avatar.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserSpaceActivity;
import com.lanvelin.app.widget.MessageChatView;

/**
 * Opens the space of the message's sender by its author id.
 */
public final class MessageChatUserClickListener implements View.OnClickListener {
	private MessageChatView view;

	public MessageChatUserClickListener(MessageChatView messageChatView) {
		view = messageChatView;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.view.context, UserSpaceActivity.class);
		intent.putExtra("uid", this.view.message.authorId);
		this.view.context.startActivity(intent);
	}
}
