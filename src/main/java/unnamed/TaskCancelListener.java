/*
 * When a dialog is cancelled, resets MoreActivity's update task if one exists.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvelin.app.MoreActivity;

public final class TaskCancelListener implements DialogInterface.OnCancelListener {
	private MoreActivity activity;

	public TaskCancelListener(MoreActivity paramMoreActivity) {
		this.activity = paramMoreActivity;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		// With no update task, the cancel does nothing.
		if (activity.updateTask != null)
			activity.updateTask.reset();
	}
}
