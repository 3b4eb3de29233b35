/*
 * List adapter for the rating dialog. Each row shows one Profile's title and content beside a
 * number input, and a RateTextWatcher writes edits to that input back into the Profile's count.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.util.List;

public final class RateInfoAdapter extends BaseAdapter {
    private RatingDialog host;
    private Context context;
    private List items;

    public RateInfoAdapter(RatingDialog ratingDialog, Context context, List items) {
        host = ratingDialog;
        this.context = context;
        this.items = items;
    }

    public final List getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so each call attaches a
        // fresh watcher bound only to that row's Profile.
        View content = LayoutInflater.from(context).inflate(R.layout.item_rateinfo, null);
        Profile rateItem = (Profile) getItem(i);
        TextView textView = (TextView) content.findViewById(R.id.title);
        TextView rateInfoView = (TextView) content.findViewById(R.id.rateInfo);
        EditText editText = (EditText) content.findViewById(R.id.input);
        // commentEdit is overwritten on each call, so it ends up holding the input of whichever
        // row was built last.
        host.commentEdit = editText;
        editText.addTextChangedListener(new RateTextWatcher(rateItem));
        textView.setText(rateItem.title);
        rateInfoView.setText(rateItem.content);
        return content;
    }
}
