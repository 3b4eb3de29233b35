/*
 * Click handler for one tab of a TitleItemTabView that also owns an indicator view.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.TitleItemTabView;

public final class TabClickListener implements View.OnClickListener {
    private int index;
    private View indicator;
    private TitleItemTabView tabView;

    public TabClickListener(TitleItemTabView titleItemTabView, int i, View view) {
        tabView = titleItemTabView;
        index = i;
        indicator = view;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the selected tab does nothing. Otherwise it clears the other tabs, selects this
        // one, shows its indicator if bottom lines are on, and reports the index.
        if (!view.isSelected()) {
            TitleItemTabView.deselectOthers(tabView, index);
            view.setSelected(true);
            if (tabView.bottomLineVisible) {
                indicator.setVisibility(View.VISIBLE);
            }
            tabView.notifyTabSelected(index);
        }
    }
}
