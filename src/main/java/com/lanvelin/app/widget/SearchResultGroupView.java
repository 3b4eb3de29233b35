/*
 * Search-result row for one forum group, inflated from item_searchresult_group; setGroup fills the
 * icon, name, member count and optional description, and a click on the row goes to
 * SearchGroupClickListener, which wraps this view.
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

import unnamed.AsyncImageLoader;
import unnamed.CommonUtils;
import unnamed.Forum;
import unnamed.SearchGroupClickListener;
import unnamed.HtmlImageGetter;

public class SearchResultGroupView extends LinearLayout {
    public Forum group;
    private TextView memberNum;
    private TextView description;
    private TextView groupName;
    private ImageView groupIcon;
    private ViewGroup descSpan;
    public Context context;

    public SearchResultGroupView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_searchresult_group, this);
        this.setClickable(true);
        this.groupIcon = (ImageView)this.findViewById(R.id.groupicon);
        this.groupName = (TextView)this.findViewById(R.id.groupname);
        this.memberNum = (TextView)this.findViewById(R.id.membernum);
        this.description = (TextView)this.findViewById(R.id.description);
        this.descSpan = (ViewGroup)this.findViewById(R.id.descSpan);
        this.setOnClickListener(new SearchGroupClickListener(this));
    }

    public void setGroup(Forum group) {
        this.group = group;
        // Clears the earlier icon so it is not shown while the new one loads asynchronously.
        this.groupIcon.setImageDrawable(null);
        Context context = this.context;
        // Creates the shared loader on first use.
        if(AsyncImageLoader.instance == null) {
            AsyncImageLoader.instance = new AsyncImageLoader(context);
        }

        AsyncImageLoader.instance.display(this.groupIcon, group.icon);
        // The name is rendered as HTML with no image getter; the member count gets a fixed text
        // suffix.
        this.groupName.setText(CommonUtils.htmlToSpanned(group.name, (HtmlImageGetter)null));
        this.memberNum.setText(group.membernum + "人");
        // The description row is shown only for non-empty text and otherwise set to GONE so it
        // takes no space.
        if(!TextUtils.isEmpty(group.description)) {
            this.descSpan.setVisibility(View.VISIBLE);
            this.description.setText(group.description);
        } else {
            this.descSpan.setVisibility(View.GONE);
        }
    }
}
