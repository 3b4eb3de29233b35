/*
 * Header view showing a user's rounded avatar, name with a gender icon, and a row of action areas.
 * The constructor inflates the layout, looks up every child once and shows a default avatar.
 * setUser then fills in the profile, starts the avatar load through the shared AsyncImageLoader,
 * wires click listeners that are each handed this view, and picks which controls are visible by
 * mode. The static setAvatarBitmap is the entry point for applying a bitmap to a given view's
 * avatar.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.AsyncImageLoader;
import unnamed.AvatarLoadCallback;
import unnamed.CommonUtils;
import unnamed.FavClickListener;
import unnamed.FriendsClickListener;
import unnamed.PostsClickListener;
import unnamed.SendMessageClickListener;
import unnamed.UserInfoDetailClickListener;
import unnamed.UserProfile;

/**
 * 用户资料区域
 */
public class UserSpaceView extends LinearLayout {
	/**
	 * Public, like userInfo, so objects that are handed this view can reach the context and the
	 * shown profile.
	 */
	public Context context;
	private ImageView avatarView;
	private TextView nameView;
	private LinearLayout opSpanLayout, detailLayout, postLayout, friendLayout,
			favLayout;
	private View favDivider;
	private Button sendMessageButton;

	public UserProfile userInfo;
	/**
	 * Corner radius in pixels for the avatar; read from a dimension resource in the constructor
	 * and used by every avatar rounding.
	 */
	private int cornerRadius = 0;
	/**
	 * Last mode passed to setUser; stays 1 until setUser is called.
	 */
	private int mode = 1;

	/**
	 * Null bitmaps are ignored, so whatever avatar is already shown, such as the default one,
	 * stays in place.
	 */
	public static void setAvatarBitmap(UserSpaceView v, Bitmap bitmap) {
		if (bitmap != null) {
			v.avatarView.setImageBitmap(CommonUtils.toRoundedCorners(bitmap,
					v.cornerRadius));
		}
	}

	public UserSpaceView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.header_userspace, this);

		// The radius must be read before the default avatar is rounded just below, or the default
		// would get square corners.
		cornerRadius = context.getResources().getDimensionPixelSize(
				R.dimen.avatar_roundedcorner);

		avatarView = (ImageView) findViewById(R.id.avatar);
		avatarView.setImageBitmap(CommonUtils.toRoundedCorners(BitmapFactory
				.decodeResource(getResources(), R.drawable.ic_default_boy),
				cornerRadius));

		nameView = (TextView) findViewById(R.id.uname);
		opSpanLayout = (LinearLayout) findViewById(R.id.opSpan);

		detailLayout = (LinearLayout) findViewById(R.id.userinfoDetail);
		postLayout = (LinearLayout) findViewById(R.id.userPost);
		friendLayout = (LinearLayout) findViewById(R.id.userfriend);
		favLayout = (LinearLayout) findViewById(R.id.userfav);
		favDivider = findViewById(R.id.favCutline);

		sendMessageButton = (Button) findViewById(R.id.sendmsg);
	}

	/**
	 * 设置用户信息
	 * 
	 * @param user
	 * @param mode
	 *            0:仅显示用户基本信息 1:显示发私信按钮(默认) 其他:显示收藏
	 */
	public void setUser(UserProfile user, int mode) {
		this.userInfo = user;
		this.mode = mode;

		// The loader is a lazily created shared instance; the first view to show a user creates it
		// with its own context.
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}

		// The AvatarLoadCallback is given this view. A drawable returned right away is applied
		// now; a null return leaves the current avatar showing.
		BitmapDrawable oDrawable = (BitmapDrawable) AsyncImageLoader.instance
				.loadDrawable(userInfo.avatar,
						new AvatarLoadCallback(this), true, null);
		if (oDrawable != null) {
			Bitmap oBitmap = oDrawable.getBitmap();
			if (oBitmap != null) {
				avatarView.setImageBitmap(CommonUtils.toRoundedCorners(oBitmap,
						cornerRadius));
			}
		}

		nameView.setText(this.userInfo.username);
		// Gender 1 gets the boy icon and 0 the girl icon. Any other value leaves the name's
		// compound drawable unchanged, so it can still show the icon from an earlier user.
		switch (this.userInfo.gender) {
		case 1:
			nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_boy, 0);
			break;
		case 0:
			nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_girl, 0);
			break;
		}

		// Mode 0 hides the whole operation row; every other mode shows it.
		if (mode == 0) {
			opSpanLayout.setVisibility(View.GONE);
		} else {
			opSpanLayout.setVisibility(View.VISIBLE);
		}

		detailLayout.setOnClickListener(new UserInfoDetailClickListener(this));
		postLayout.setOnClickListener(new PostsClickListener(this));
		friendLayout.setOnClickListener(new FriendsClickListener(this));
		favLayout.setOnClickListener(new FavClickListener(this));

		// Mode 1 shows the send-message button and hides the favourites entry and its divider. Any
		// other mode hides the button and leaves the favourites visibility untouched.
		if (mode == 1) {
			favDivider.setVisibility(View.GONE);
			favLayout.setVisibility(View.GONE);
			sendMessageButton.setVisibility(View.VISIBLE);
			sendMessageButton.setOnClickListener(new SendMessageClickListener(
					this));
		} else {
			sendMessageButton.setVisibility(View.GONE);
		}
	}

}// end of class
