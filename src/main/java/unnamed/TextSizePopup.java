/*
 * Dialog listing text-size options. setOptions supplies the labels and the MoreActivityHolder
 * callback; it must run before the list is shown, because getCount reads items.length.
 * createContentView connects a list to a TextSizeAdapter and a TextSizeItemClickListener, and both
 * share the popup's items, selectedIndex and adapter fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanrimex.app.R;

public final class TextSizePopup extends BaseAlertDialog {
    BaseAdapter adapter;
    String[] items;
    MoreActivityHolder callback;
    /**
     * -1 means no option is checked until setSelectedIndex is called.
     */
    int selectedIndex = -1;

    public TextSizePopup(Context context) {
        super(context);
    }

    // Pixel size of the sample text for the given option index.
    static int getSampleTextSize(TextSizePopup popup, int i) {
        int dimensionPixelSize;
        // Indices 0 to 3 map to the small, medium, big and large dimensions. Any other index falls
        // back to small; for example, 7 gives posttextsize_small.
        switch (i) {
            case 0:
                dimensionPixelSize = popup.getContext().getResources().getDimensionPixelSize(R.dimen.posttextsize_small);
                break;
            case 1:
                dimensionPixelSize = popup.getContext().getResources().getDimensionPixelSize(R.dimen.posttextsize_medium);
                break;
            case 2:
                dimensionPixelSize = popup.getContext().getResources().getDimensionPixelSize(R.dimen.posttextsize_big);
                break;
            case 3:
                dimensionPixelSize = popup.getContext().getResources().getDimensionPixelSize(R.dimen.posttextsize_large);
                break;
            default:
                dimensionPixelSize = popup.getContext().getResources().getDimensionPixelSize(R.dimen.posttextsize_small);
                break;
        }
        return dimensionPixelSize;
    }

    @Override
    protected final View createContentView() {
        ListView listView = (ListView) this.layoutInflater.inflate(R.layout.dialog_list, null);
        listView.setOnItemClickListener(new TextSizeItemClickListener(this, listView));
        this.adapter = new TextSizeAdapter(this);
        // adapter is kept on the popup so the click listener can redraw rows after a selection.
        listView.setAdapter(this.adapter);
        return listView;
    }

    public final TextSizePopup setOptions(String[] options, MoreActivityHolder listener) {
        this.items = options;
        this.callback = listener;
        return this;
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }
}
