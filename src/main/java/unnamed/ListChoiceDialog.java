/*
 * Alert dialog that offers a list of strings. The chosen position is passed to an
 * OnChoiceListener, and the dialog closes.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.lanrimex.app.R;

public final class ListChoiceDialog extends BaseAlertDialog {

	OnChoiceListener listener;
	String[] items;

	public ListChoiceDialog(Context context) {
		super(context);
	}

	/**
	 * The adapter reads items lazily, so setItems may be called after construction; setItems
	 * returns this for chaining.
	 */
	@Override
	protected final View createContentView() {
		ListView listView = (ListView) layoutInflater.inflate(
				R.layout.dialog_list, null);
		listView.setOnItemClickListener(new ListChoiceClickListener(this));
		listView.setAdapter(new ListChoiceAdapter(this));
		return listView;
	}

	public final ListChoiceDialog setItems(String[] items,
			OnChoiceListener listener) {
		this.items = items;
		this.listener = listener;
		return this;
	}
}
