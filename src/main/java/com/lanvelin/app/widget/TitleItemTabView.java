/*
 * Builds a row of title tabs from string labels. setItems stores the labels and listener and sizes
 * tabViews, setBottomlineVisiable picks the style, and buildTabs, which reads both, must run after
 * them. Each tab's click goes to TabClickListener or TabSelectListener, which receive this view
 * and the tab index; notifyTabSelected forwards an index to the IntCallback, and deselectOthers
 * clears the selection of the remaining tabs.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.IntCallback;
import unnamed.TabClickListener;
import unnamed.TabSelectListener;

public class TitleItemTabView extends LinearLayout {
    public boolean bottomLineVisible;
    private LinearLayout tabContainer;
    private View[] tabViews;
    private String[] labels;
    private IntCallback tabListener;
    private Context context;

    public TitleItemTabView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.titileitemtab, this);
        this.tabContainer = (LinearLayout)this.findViewById(R.id.itemSpan);
    }

    public static void deselectOthers(TitleItemTabView view, int selected) {
        // Clears the icon selection, and the bottom line when that style is on, of every tab
        // except the selected index; the selected tab itself is left unchanged.
        for(int i = 0; i < view.tabViews.length; ++i) {
            if(i != selected) {
                view.tabViews[i].findViewById(R.id.itemIcon).setSelected(false);
                if(view.bottomLineVisible) {
                    view.tabViews[i].findViewById(R.id.bottomLine).setVisibility(GONE);
                }
            }
        }

    }

    public final TitleItemTabView buildTabs() {
        // Tabs are appended to tabContainer, so each call adds another full set of views.
        for(int i = 0; i < this.labels.length; ++i) {
            View[] views = this.tabViews;
            String item = this.labels[i];
            View tabView;
            // "<drawableId>" gives an icon tab, "<backgroundId>_<text>" a text tab
            if(!item.contains("_")) {
                tabView = LayoutInflater.from(this.context).inflate(R.layout.item_titileitemtab, null);
                ImageView itemIcon = (ImageView)tabView.findViewById(R.id.itemIcon);
                View bottomLine = tabView.findViewById(R.id.bottomLine);
                ViewGroup iconSpan = (ViewGroup)tabView.findViewById(R.id.iconSpan);
                // Without the bottom line the icon's background is removed; with it, the icon span
                // gets a fixed width from titletabitem_iconspan_width and full height, since -1 is
                // MATCH_PARENT.
                if(!this.bottomLineVisible) {
                    bottomLine.setVisibility(View.GONE);
                    itemIcon.setBackgroundResource(0);
                } else {
                    int iconSpanWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.titletabitem_iconspan_width);
                    iconSpan.setLayoutParams(new LinearLayout.LayoutParams(iconSpanWidth, -1));
                }

                // The whole label is parsed as the drawable id, so a non-integer label throws
                // NumberFormatException.
                itemIcon.setImageResource(Integer.valueOf(item));
                itemIcon.setOnClickListener(new TabClickListener(this, i, bottomLine));
            } else {
                // For "123_News" the background resource is 123 and the text "News"; text after a
                // second underscore is dropped.
                final String[] parts = item.split("_");
                TextView tv = (TextView)LayoutInflater.from(this.context).inflate(R.layout.item_titileitemtab_tv, null);
                tabView = tv;
                tv.setBackgroundResource(Integer.valueOf(parts[0]));
                tv.setText(parts[1]);
                tv.setOnClickListener(new TabSelectListener(this, i));
            }

            views[i] = tabView;
            this.tabContainer.addView(this.tabViews[i]);
        }

        return this;
    }

    public final void notifyTabSelected(int index) {
        this.tabListener.onSelected(index);
    }

    public final int getItemCount() {
        return this.labels.length;
    }

    public void setBottomlineVisiable(boolean visible) {
        this.bottomLineVisible = visible;
    }

    public void setDefaultSelectedItem(int index) {
    }

    public void setDefaultItem(int index) {
        // Out-of-range indexes are ignored; selection is added without clearing other tabs.
        if(index >= 0 && this.tabViews.length > index) {
            this.tabViews[index].findViewById(R.id.itemIcon).setSelected(true);
            if(this.bottomLineVisible) {
                this.tabViews[index].findViewById(R.id.bottomLine).setVisibility(VISIBLE);
            }

        }
    }

    public void setRTIconText(int index, String text) {
        // Shows a badge text on the tab at index and hides it for null or empty text; index must
        // lie within the built tabs.
        TextView countView = (TextView)this.tabViews[index].findViewById(R.id.count);
        boolean empty = TextUtils.isEmpty(text);
        if(empty) {
            countView.setVisibility(GONE);
        } else {
            countView.setVisibility(VISIBLE);
            countView.setText(text);
        }

    }

    public void setItems(String[] labels, IntCallback listener) {
        this.labels = labels;
        // Starts as an array of nulls that buildTabs fills; the methods reading tabViews rely on
        // that having run.
        this.tabViews = new View[labels.length];
        this.tabListener = listener;
    }
}
