package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrimex.app.R;

/**
 * Shows the owning dialog's items array as text rows. The array is read on every call rather than
 * copied, so a later setItems shows up once the list refreshes.
 */
final class ListChoiceAdapter extends BaseAdapter {
	private ListChoiceDialog dialog;

	ListChoiceAdapter(ListChoiceDialog listChoiceDialog) {
		dialog = listChoiceDialog;
	}

	@Override
	public final int getCount() {
		// items must be set before the list is shown; a null array throws here.
		return dialog.items.length;
	}

	@Override
	public final Object getItem(int position) {
		return dialog.items[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a recycled row just receives
		// new text.
		if (convertView == null) {
			convertView = dialog.layoutInflater.inflate(
					R.layout.dialog_listitem, null);
		}
		((TextView) convertView.findViewById(R.id.text_item))
				.setText(dialog.items[position]);
		return convertView;
	}
}
