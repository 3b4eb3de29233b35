/*
 * Shows a popular thread as a row: an optional picture, the title, publish date, reply count and
 * author. setHotPost takes the picture address from the thread's raw text field and hides the
 * picture when that field is null or empty.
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
import unnamed.ThreadItem;

/**
 * 热帖
 */
public class HotPostView extends LinearLayout {
	private ThreadItem post;
	private Context context;
	private ImageView postPic;
	private TextView postTitle;
	private TextView postAuthor;
	private TextView replyNum;
	private TextView pubDateView;

	public HotPostView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_hotpost, this);
		this.postPic = (ImageView) findViewById(R.id.postPic);
		this.postTitle = (TextView) findViewById(R.id.postTitle);
		this.postAuthor = (TextView) findViewById(R.id.postAuthor);
		this.replyNum = (TextView) findViewById(R.id.replyNum);
		this.pubDateView = (TextView) findViewById(R.id.pubdate);
	}

	public void setHotPost(ThreadItem post) {
		this.post = post;
		
		String url = this.post.getRawText();
		if(!TextUtils.isEmpty(url)){
			postPic.setVisibility(View.VISIBLE);
			// The small default image fills the slot until loading ends, so a reused row shows no
			// stale picture.
			this.postPic.setImageResource(R.drawable.ic_default_img_small);
			Context context = this.context;
			if (AsyncImageLoader.instance == null) {
				// The shared loader is created lazily, using this view's context if this view is
				// the first to need it.
				AsyncImageLoader.instance = new AsyncImageLoader(context);
			}
			AsyncImageLoader.instance.display(postPic, url);
		}else{
			this.postPic.setVisibility(View.GONE);
		}
		
		this.postTitle.setText(this.post.getSubject());

		// The dateline is joined with an empty string so that setText receives text.
		this.pubDateView.setText(this.post.getDateline() + "");
		this.replyNum.setText("回复："+this.post.getReplies());
		this.postAuthor.setText("楼主："+this.post.getAuthor());

	}

}
