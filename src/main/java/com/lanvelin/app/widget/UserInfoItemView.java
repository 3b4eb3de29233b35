/*
 * Key/value row for a user-info list: setKeyValue writes both texts and picks the row's
 * background, and for some positions a top margin, from its position code.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

public class UserInfoItemView extends LinearLayout {
    private LinearLayout keyValueSpan;
    private TextView keyView;
    private TextView valueView;

    public UserInfoItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_userinfo, this);
        this.keyValueSpan = (LinearLayout)this.findViewById(R.id.span);
        this.keyView = (TextView)this.findViewById(R.id.key);
        this.valueView = (TextView)this.findViewById(R.id.value);
    }

    public void setKeyValue(String key, String value, int position) {
        TextView keyView = this.keyView;
        // String concatenation shows a null key or value as the text "null" instead of throwing.
        String keyText = "" + key;
        keyView.setText(keyText);
        TextView valueView = this.valueView;
        String valueText = "" + value;
        valueView.setText(valueText);
        // Width matches the parent, height wraps the content, and the row is centred vertically.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        int marginTop = this.getContext().getResources().getDimensionPixelSize(R.dimen.userinfoitem_margin_top);
        params.topMargin = marginTop;
        // Each position selects its own background drawable; only positions 2 and 3 apply the top
        // margin from userinfoitem_margin_top, and any other value leaves the background and
        // layout params as they were.
        switch(position) {
            case 0:
                this.keyValueSpan.setBackgroundResource(R.drawable.list_top_corner_no_bottom_line);
                break;
            case 1:
                this.keyValueSpan.setBackgroundResource(R.drawable.list_top_bottom_corner_line);
                break;
            case 2:
                this.keyValueSpan.setBackgroundResource(R.drawable.list_bottom_corner_no_top_line);
                this.keyValueSpan.setLayoutParams(params);
                break;
            case 3:
                this.keyValueSpan.setBackgroundResource(R.drawable.list_no_corner_without_bottom);
                this.keyValueSpan.setLayoutParams(params);
        }

    }
}
