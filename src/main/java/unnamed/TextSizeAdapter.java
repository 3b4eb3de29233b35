/*
 * Fills a TextSizePopup's list with its text-size options. Each row shows the option label, a
 * sample text sized by getSampleTextSize for that index, and a check icon that is visible only on
 * the popup's selectedIndex.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrimex.app.R;

final class TextSizeAdapter extends BaseAdapter {
    private TextSizePopup popup;

    TextSizeAdapter(TextSizePopup textSizePopup) {
        popup = textSizePopup;
    }

    @Override
    public final int getCount() {
        return popup.items.length;
    }

    @Override
    public final Object getItem(int i) {
        return popup.items[i];
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are reused when a view is passed in, so every field is set again on each call, not
        // only when the row is first inflated.
        if (view == null) {
            view = popup.layoutInflater.inflate(R.layout.textsize_listitem, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.text_item);
        ((TextView) view.findViewById(R.id.sampleText)).setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizePopup.getSampleTextSize(popup, i));
        ImageView imageView = (ImageView) view.findViewById(R.id.checkIcon);
        // While selectedIndex is still -1, no row shows the check.
        if (i == popup.selectedIndex) {
            // INVISIBLE, not GONE, so hidden icons still keep their space.
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        textView.setText(popup.items[i]);
        return view;
    }
}
