/*
 * Handles a tap on a text-size option. It saves the index as the "textsize" preference, updates
 * MoreActivity's text-size tip, moves the check mark and closes the popup 300 ms later.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvelin.app.MoreActivity;

final class TextSizeItemClickListener implements AdapterView.OnItemClickListener {
    final TextSizePopup popup;
    private ListView listView;

    TextSizeItemClickListener(TextSizePopup textSizePopup, ListView listView) {
        popup = textSizePopup;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
        if (popup.callback != null) {
            MoreActivityHolder holder = popup.callback;
            String[] options = popup.items;
            new PrefsStore(holder.activity).prefs.edit().putInt("textsize", i).commit();
            // Index 0 always shows "(小)"; other indices are looked up in textSizeOptions.
            holder.activity.textSizeTip.setText(MoreActivity.getTextSize(holder.activity) == 0 ? "(小)" : "(" + holder.activity.textSizeOptions[MoreActivity.getTextSize(holder.activity)] + ")");
            // Setting selectedIndex before notifying the adapter makes the redraw put the check
            // icon on the new row.
            popup.setSelectedIndex(i);
            popup.adapter.notifyDataSetChanged();
        }
        // The dismissal is posted even when no callback is set, so the popup closes either way;
        // the delay keeps the new check visible briefly.
        this.listView.postDelayed(new DismissPopupRunnable(this), 300L);
    }
}
