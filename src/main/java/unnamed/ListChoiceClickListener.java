/*
 * Handles a row tap by dismissing the dialog first and then, if a listener was given, reporting
 * the row's position. With no listener the tap only closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ListChoiceClickListener implements AdapterView.OnItemClickListener {
	private ListChoiceDialog dialog;

	ListChoiceClickListener(ListChoiceDialog listChoiceDialog) {
		dialog = listChoiceDialog;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		dialog.dismiss();
		if (dialog.listener != null)
			dialog.listener.onMenuItemSelected(position);
	}
}
