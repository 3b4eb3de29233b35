/*
 * Abstract list row for a user with avatar, name, recent activity and a follow button, whose
 * subclasses implement onBindUser. The constructor inflates item_user, hides the send-message view
 * and gives the follow view a fixed label. setUser binds a UserProfile and attaches the follow
 * click handler, while row clicks go to UserItemClickListener, which wraps this view.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.AsyncImageLoader;
import unnamed.FollowClickListener;
import unnamed.UserProfile;
import unnamed.UserItemClickListener;

public abstract class UserItemView extends LinearLayout {
    public UserProfile user;
    private ImageView avatarView;
    private TextView nameView;
    private TextView followView;
    private LinearLayout recentActSpan;
    private TextView recentActView;
    private TextView sendMsgView;
    public Context context;

    public UserItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_user, this);
        this.avatarView = (ImageView)this.findViewById(R.id.avatarIcon);
        this.nameView = (TextView)this.findViewById(R.id.uname);
        this.findViewById(R.id.relation);
        this.sendMsgView = (TextView)this.findViewById(R.id.sendMsg);
        this.sendMsgView.setVisibility(View.GONE);
        this.followView = (TextView)this.findViewById(R.id.follow);
        this.followView.setText("取消好友");
        this.recentActSpan = (LinearLayout)this.findViewById(R.id.recentActiveSpan);
        this.recentActView = (TextView)this.findViewById(R.id.recentActive);
        this.setClickable(true);
        this.setOnClickListener(new UserItemClickListener(this));
    }

    public void setUser(UserProfile user) {
        this.user = user;
        // A placeholder border image is shown until the loader replaces it.
        this.avatarView.setImageResource(R.drawable.border_avatar);
        Context context = this.context;
        // Creates the shared loader on first use.
        if(AsyncImageLoader.instance == null) {
            AsyncImageLoader.instance = new AsyncImageLoader(context);
        }

        AsyncImageLoader loader = AsyncImageLoader.instance;
        ImageView avatarView = this.avatarView;
        String avatar = this.user.avatar;
        loader.display(avatarView, avatar);
        TextView nameView = this.nameView;
        String username = this.user.username;
        nameView.setText(username);
        String recentAct = this.user.recentNote;
        boolean noRecentAct = TextUtils.isEmpty(recentAct);
        // The recent-activity row is hidden for a null or empty note.
        if(noRecentAct) {
            this.recentActSpan.setVisibility(View.GONE);
        } else {
            this.recentActSpan.setVisibility(View.VISIBLE);
            TextView recentActView = this.recentActView;
            String recentActText = this.user.recentNote;
            recentActView.setText(recentActText);
        }

        int mutual = this.user.mutual;
        // A mutual value of -100 hides the follow view; any other value shows it.
        if(mutual == -100) {
            this.followView.setVisibility(GONE);
        } else {
            this.followView.setVisibility(View.VISIBLE);
        }

        // A new FollowClickListener wrapping this view is attached on every bind.
        this.followView.setOnClickListener(new FollowClickListener(this));
    }

    /**
     * Subclass hook taking a UserProfile; setUser does not call it.
     */
    public abstract void onBindUser(UserProfile user);

}
