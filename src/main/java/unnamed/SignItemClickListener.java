/*
 * Makes the clicked feel item the selected one. The item at the clicked position is marked
 * required, every other item is marked not required, and then the wall adapter is refreshed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lanvelin.app.SignActivity;

import java.util.Iterator;

public final class SignItemClickListener implements AdapterView.OnItemClickListener {
    private SignActivity activity;

    public SignItemClickListener(SignActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Iterator iterator = this.activity.feelItems.iterator();

        while (iterator.hasNext()) {
            Bookmark item = (Bookmark) iterator.next();
            // Compares by reference, so items that merely look equal elsewhere in the list stay
            // unmarked.
            if (item == this.activity.feelItems.get(position)) {
                item.required = true;
            } else {
                item.required = false;
            }
        }

        this.activity.wallAdapter.notifyDataSetChanged();
    }
}
