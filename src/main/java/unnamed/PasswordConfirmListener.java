/*
 * Confirm handler for PasswordDialog: it rejects an empty password, and otherwise saves the
 * password and opens the group.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.GroupDetailActivity2;

final class PasswordConfirmListener implements View.OnClickListener {
	private PasswordDialog dialog;

	PasswordConfirmListener(PasswordDialog passwordDialog) {
		dialog = passwordDialog;
	}

	@Override
	public final void onClick(View view) {
		// getPassword returns null before the input exists, and null also counts as empty, so the
		// toast saying the password cannot be empty is shown in that case too.
		if (TextUtils.isEmpty(dialog.getPassword())) {
			Toast.makeText(dialog.getContext(), "密码不能为空", Toast.LENGTH_SHORT)
					.show();
			dialog.passwordInput.requestFocus();
		} else {
			AppStateHolder state = AppStateHolder.getInstance(dialog.getContext());
			int forumId = dialog.group.forumId;
			String password = dialog.getPassword();
			PrefsStore helper = new PrefsStore(state.context);
			// The password is saved per group, so forumId 42 gives the key group_42. commit writes
			// synchronously, before the detail screen is started.
			String key = "group_" + forumId;
			helper.prefs.edit().putString(key, password).commit();
			// The group id is also recorded as AppStateHolder.currentIndex.
			AppStateHolder.getInstance(dialog.getContext()).currentIndex = dialog.group.forumId;
			dialog.hideKeyboard();
			Intent intent = new Intent(dialog.context, GroupDetailActivity2.class);
			intent.putExtra("gid", dialog.group.forumId);
			intent.putExtra("gname", dialog.group.name);
			dialog.context.startActivity(intent);
			dialog.dismiss();
		}
	}
}
