/*
 * Section header for search results that inflates item_search_title and shows the name given to
 * setSpanName.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

public class SearchResultTitleSpan extends LinearLayout {
    private String spanName;
    private TextView nameView;

    public SearchResultTitleSpan(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_search_title, this);
        this.nameView = (TextView)this.findViewById(R.id.titlename);
    }

    /**
     * The name is kept in spanName as well as displayed.
     */
    public void setSpanName(String spanName) {
        this.spanName = spanName;
        this.nameView.setText(this.spanName);
    }
}
