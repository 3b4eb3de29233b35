/*
 * Drop-down dialog listing titles through a TitleAdapter. The adapter's click listeners read and
 * update this dialog's selectedIndex and call listener with the chosen position. showAt anchors
 * the dialog to the top at a given vertical offset, resizes it and then shows it. A touch that
 * reaches the dialog itself dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ListView;

import com.lanrimex.app.R;

public final class TitleListDialog extends Dialog {
    IntCallback listener;
    /**
     * Starts at 0, so the first title is highlighted until another one is chosen.
     */
    int selectedIndex = 0;
    private TitleAdapter adapter;
    private Context context;
    private String[] titles;
    private ListView listView;

    public TitleListDialog(Context context, String[] titles, IntCallback listener) {
        super(context, R.style.dialog_titleitemlist);
        setContentView(R.layout.titleitemlist);
        int width = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The first width is a third of the screen, for example 360 on a 1080-pixel display;
        // showAt later replaces it with titlelist_width.
        attributes.width = width / 3;
        getWindow().setAttributes(attributes);
        this.context = context;
        this.titles = titles;
        this.listener = listener;
        listView = (ListView) findViewById(R.id.itemlist);
        adapter = new TitleAdapter(this, this.titles);
        listView.setAdapter(adapter);
    }

    public final void showAt(int y) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        attributes.x = 0;
        attributes.y = y;
        attributes.height = getContext().getResources().getDimensionPixelSize(R.dimen.titlelist_max_height);
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.titlelist_width);
        // The adapter is refreshed before showing so the highlight follows the current
        // selectedIndex.
        adapter.notifyDataSetChanged();
        getWindow().setAttributes(attributes);
        super.show();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        dismiss();
        return super.onTouchEvent(motionEvent);
    }
}
