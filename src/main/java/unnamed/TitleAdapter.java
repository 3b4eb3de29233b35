/*
 * Adapter for TitleListDialog. Each row is a TextView holding one title and a TitleClickListener
 * for its position. The row at the dialog's selectedIndex gets the highlight text color and the
 * selected background.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrimex.app.R;

final class TitleAdapter extends BaseAdapter {
    final TitleListDialog dialog;
    private String[] titles;

    public TitleAdapter(TitleListDialog titleListDialog, String[] titles) {
        dialog = titleListDialog;
        this.titles = titles;
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final Object getItem(int i) {
        return titles[i];
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is ignored and a new row is inflated each time, so rows other than the
        // selected one always keep the layout's default color and background.
        TextView textView = (TextView) LayoutInflater.from(dialog.getContext()).inflate(R.layout.item_titlelist, null);
        textView.setText(titles[i]);
        textView.setOnClickListener(new TitleClickListener(this, i));
        if (dialog.selectedIndex == i) {
            textView.setTextColor(Color.parseColor("#fda401"));
            textView.setBackgroundResource(R.drawable.titlelist_item_selected);
        }
        return textView;
    }
}
