/*
 * Click handler for a tab without an indicator. Selecting an unselected tab clears the others,
 * marks it selected and reports its index; tapping the selected tab does nothing.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.TitleItemTabView;

public final class TabSelectListener implements View.OnClickListener {
    private int index;
    private TitleItemTabView tabView;

    public TabSelectListener(TitleItemTabView titleItemTabView, int i) {
        tabView = titleItemTabView;
        index = i;
    }

    @Override
    public final void onClick(View view) {
        if (!view.isSelected()) {
            TitleItemTabView.deselectOthers(tabView, index);
            view.setSelected(true);
            tabView.notifyTabSelected(index);
        }
    }
}
