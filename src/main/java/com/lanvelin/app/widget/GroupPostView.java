/*
 * Shows one thread in a group's list as a clickable row, with a status icon, title, author, reply
 * count and last-post time. The click listener is given this view and is attached once in the
 * constructor; setPost replaces the post that the listener reads.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.GroupPostClickListener;
import unnamed.ThreadItem;

public class GroupPostView extends RelativeLayout {
	public ThreadItem post;
	public Context context;
	private ImageView statusIcon;
	private TextView lastPostTime;
	private TextView replyNum;// 回复数
	private TextView postTitle;
	private TextView postAuthor;

	public GroupPostView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_post, this);
		this.statusIcon = (ImageView) findViewById(R.id.statusIcon);
		this.lastPostTime = (TextView) findViewById(R.id.lastPostTime);
		this.replyNum = (TextView) findViewById(R.id.replyNum);
		this.postTitle = (TextView) findViewById(R.id.postTitle);
		this.postAuthor = (TextView) findViewById(R.id.postAuthor);
		
		this.setClickable(true);
		this.setOnClickListener(new GroupPostClickListener(this));
		
	}

	/**
	 * 设置帖子
	 */
	public void setPost(ThreadItem post) {
		this.post = post;
		
		// The icon comes from the first condition that matches, checked in order: attachment, then
		// price above zero, then digest. When none match, resource 0 leaves the icon empty.
		if(this.post.isHasAttach()){
			this.statusIcon.setImageResource(R.drawable.ic_post_elite);
		}else if (this.post.getPrice()>0){
			this.statusIcon.setImageResource(R.drawable.ic_post_top);
		}else if (this.post.isDigest()){
			this.statusIcon.setImageResource(R.drawable.ic_post_pic);
		}else{
			this.statusIcon.setImageResource(0);
		}

		// The subject is parsed as HTML, so any markup in it is rendered rather than shown as
		// text.
		this.postTitle.setText(Html.fromHtml(this.post.getSubject()));
		this.postAuthor.setText("作者:" + this.post.getAuthor());
		// Appending an empty string turns the count into text, because an int given to setText is
		// read as a resource id.
		this.replyNum.setText(this.post.getReplies() + "");
		this.lastPostTime.setText(this.post.getLastPost());

	}
}
