/*
 * Shows a nearby user as a clickable row: avatar, name in bold, distance with a gender mark, and
 * an optional signature. The data arrives in a NoticeInfo whose fields are read under other names,
 * as the comment in setUser explains. The click listener is handed this view and reads whichever
 * user was bound last.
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
import unnamed.LbsUserClickListener;
import unnamed.NoticeInfo;

public class LBSUserItemView extends LinearLayout {
	public NoticeInfo user;
	public Context context;
	private ImageView avatarIcon;
	private TextView unameView;
	private TextView distanceView;
	private TextView signView;

	public LBSUserItemView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_lbsuser, this);

		this.avatarIcon = (ImageView) findViewById(R.id.avatarIcon);
		this.unameView = (TextView) findViewById(R.id.uname);
		this.setClickable(true);
		this.setOnClickListener(new LbsUserClickListener(this));
		// Fake bold makes the paint draw the name heavier without needing a bold typeface.
		this.unameView.getPaint().setFakeBoldText(true);
		
		this.distanceView = (TextView) findViewById(R.id.distanceinfo);
		this.signView = (TextView) this.findViewById(R.id.tvSign);
	}

	public void setUser(NoticeInfo user) {
		this.user = user;
		
		// The avatar frame is shown first, so a reused row does not keep the previous user's
		// picture while the new one loads.
		avatarIcon.setImageResource(R.drawable.border_avatar);
		Context context = this.context;
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
		// The fields of NoticeInfo are reused here: title holds the avatar URL, content the name,
		// text the distance, url the signature.
		AsyncImageLoader.instance.display(avatarIcon, this.user.title);
		
		this.unameView.setText(this.user.content);
		// gender: 0 female, 1 male
		switch(this.user.timestamp){
		case 0:
			// The mark is drawn to the left of the distance text. Values other than 0 and 1 clear
			// all four drawables.
			this.distanceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lbs_female, 0, 0, 0);
			break;
		case 1:
			this.distanceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lbs_male, 0, 0, 0);
			break;
		default:
			this.distanceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		this.distanceView.setText(this.user.text);
		// TextUtils.isEmpty is true for null as well as for an empty string, so either one hides
		// the signature line.
		if(TextUtils.isEmpty(this.user.url)){
			this.signView.setVisibility(View.GONE);
		}else{
			this.signView.setVisibility(View.VISIBLE);
			this.signView.setText(user.url);
		}
	}

}
