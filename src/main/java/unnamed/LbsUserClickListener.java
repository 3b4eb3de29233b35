/*
 * Opens the clicked user's space through LoginAwareContextStarter with request code 9; the user's
 * fields are taken from the item view at click time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserSpaceActivity;
import com.lanvelin.app.widget.LBSUserItemView;

public final class LbsUserClickListener implements View.OnClickListener {
	private LBSUserItemView itemView;

	public LbsUserClickListener(LBSUserItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public final void onClick(View view) {
		// The user's code becomes the uid extra, content becomes name and title becomes avatar.
		Intent intent = new Intent(itemView.context, UserSpaceActivity.class);
		intent.putExtra("uid", itemView.user.code);
		intent.putExtra("name", itemView.user.content);
		intent.putExtra("avatar", itemView.user.title);
		new LoginAwareContextStarter(itemView.context).startActivityOrLogin(
				intent, 9);
	}
}
