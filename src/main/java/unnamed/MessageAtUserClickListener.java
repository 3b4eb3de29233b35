/*
 * Opens the space of an at-mention's author on click. authorId is passed as uid, and startActivity
 * is called on the view's context directly, without the login-aware starter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserSpaceActivity;
import com.lanvelin.app.widget.MessageAtView;

public final class MessageAtUserClickListener implements View.OnClickListener {

	private MessageAtView view;

	public MessageAtUserClickListener(MessageAtView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.view.context, UserSpaceActivity.class);
		intent.putExtra("uid", this.view.message.authorId);
		this.view.context.startActivity(intent);
	}
}
