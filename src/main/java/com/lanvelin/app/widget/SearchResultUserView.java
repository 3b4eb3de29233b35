/*
 * Search-result row for one user, inflated from item_searchresult_user; setUser fills the avatar,
 * name, follower count and optional recent note, and a click on the row goes to UserClickListener,
 * which wraps this view.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.AsyncImageLoader;
import unnamed.UserProfile;
import unnamed.UserClickListener;

public class SearchResultUserView extends LinearLayout {
    public UserProfile user;
    private TextView recentActView;
    private TextView nameView;
    private TextView followersView;
    private ImageView avatarView;
    private ViewGroup recentActSpan;
    public Context context;

    public SearchResultUserView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_searchresult_user, this);
        this.setClickable(true);
        this.avatarView = (ImageView)this.findViewById(R.id.avatar);
        this.nameView = (TextView)this.findViewById(R.id.uname);
        this.followersView = (TextView)this.findViewById(R.id.followers);
        this.recentActView = (TextView)this.findViewById(R.id.recentAct);
        this.recentActSpan = (ViewGroup)this.findViewById(R.id.recentActSpan);
        this.setOnClickListener(new UserClickListener(this));
    }

    public void setUser(UserProfile user) {
        this.user = user;
        // Clears the earlier avatar so it is not shown while the new one loads; the shared loader
        // is created on first use.
        this.avatarView.setImageDrawable(null);
        Context context = this.context;
        if(AsyncImageLoader.instance == null) {
            AsyncImageLoader.instance = new AsyncImageLoader(context);
        }

        AsyncImageLoader.instance.display(this.avatarView, this.user.avatar);
        // The username is parsed as HTML; the follower count gets a fixed text suffix.
        this.nameView.setText(Html.fromHtml(this.user.username));
        this.followersView.setText(this.user.followerCount + "粉丝");
        // The recent-note row is shown only for non-empty text and otherwise set to GONE so it
        // takes no space.
        if(!TextUtils.isEmpty(this.user.recentNote)) {
            this.recentActSpan.setVisibility(View.VISIBLE);
            this.recentActView.setText(this.user.recentNote);
        } else {
            this.recentActSpan.setVisibility(View.GONE);
        }
    }
}
