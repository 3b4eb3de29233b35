/*
 * Tapping a new title stores it as selected, closes the dialog and passes the position to the
 * listener; tapping the current title does nothing.
 */
package unnamed;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {
    private TitleAdapter adapter;
    private int position;

    TitleClickListener(TitleAdapter titleAdapter, int i) {
        adapter = titleAdapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.dialog.selectedIndex != position) {
            adapter.dialog.selectedIndex = position;
            adapter.dialog.dismiss();
            adapter.dialog.listener.onSelected(position);
        }
    }
}
