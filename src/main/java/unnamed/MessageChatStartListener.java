/*
 * Opens a chat reply screen for a message, but only when msgType is 4; a click on any other type
 * is ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.ChatActivity;
import com.lanvelin.app.MessageActivity;
import com.lanvelin.app.widget.MessageChatView;

public final class MessageChatStartListener implements View.OnClickListener {
	private MessageChatView view;

	public MessageChatStartListener(MessageChatView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		if (this.view.message.msgType == 4) {
			Intent intent = new Intent(this.view.getContext(), ChatActivity.class);
			intent.putExtra("edit", 3);
			intent.putExtra("uid", this.view.message.peerUid);
			intent.putExtra("uname", this.view.message.peerName);
			// The view's context must be a MessageActivity, or the cast fails; the result comes
			// back to that activity under request code 100.
			intent.putExtra("pid", this.view.message.id);
			((MessageActivity) this.view.context).startActivityForResult(intent, 100);
		}
	}
}
