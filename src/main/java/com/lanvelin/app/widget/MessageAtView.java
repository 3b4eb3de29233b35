/*
 * Shows a message that mentions the user as a clickable row: avatar, author, time, formatted text,
 * an optional extracted subject and an unread mark. Clicks on the row and on the avatar go to two
 * listeners that each hold this view. setMsg binds a message and its list position. It stores the
 * converted text on the message itself, so later binds reuse it.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AsyncImageLoader;
import unnamed.CommonUtils;
import unnamed.HtmlImageGetter;
import unnamed.MessageAtPostClickListener;
import unnamed.MessageAtUserClickListener;
import unnamed.PostHtmlFormatter;
import unnamed.BfdMessage;

public class MessageAtView extends LinearLayout {
	public BfdMessage message;

	public Context context;
	private ImageView avatarIcon;
	private TextView unameView;
	private TextView pubTimeView;
	private TextView contentView;
	private TextView subjectView;
	private ImageView newIcon;

	public MessageAtView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_msg_at, this);

		this.avatarIcon = (ImageView) findViewById(R.id.avatarIcon);
		this.avatarIcon.setClickable(true);
		this.unameView = (TextView) findViewById(R.id.uname);
		this.pubTimeView = (TextView) findViewById(R.id.pubTime);
		this.contentView = (TextView) findViewById(R.id.content);
		this.subjectView = (TextView) findViewById(R.id.subject);
		
		this.setClickable(true);
		this.setOnClickListener(new MessageAtPostClickListener(this));
		this.avatarIcon.setOnClickListener(new MessageAtUserClickListener(this));
		
		this.newIcon = (ImageView) findViewById(R.id.newIcon);
	}

	/**
	 * The bound message's position in its list; only position 0 gets top padding.
	 */
	private int position = 0;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public void setMsg(BfdMessage msg, int pos) {
		this.message = msg;
		this.position = pos;
		if(this.position==0){
			float density = context.getResources().getDisplayMetrics().density;
			// Converts 5 density-independent pixels to whole pixels, rounding. Density 2.0 gives
			// 10.5, cut to 10; density 1.5 gives exactly 8.
			int padding = (int) (density*5 + 0.5f);
			this.setPadding(0, padding, 0, 0);
		}else{
			// Other rows reset the padding to zero, so a reused first row loses its extra space.
			int padding = 0; 
			this.setPadding(0, padding, 0, 0);
		}
		
		avatarIcon.setImageResource(R.drawable.border_avatar);
		Context context = this.context;
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
		AsyncImageLoader.instance.display(avatarIcon, this.message.fromAvatar);
		this.unameView.setText(this.message.author);
		
		// The dateline is passed to Date as milliseconds since the epoch.
		this.pubTimeView.setText(dateFormat.format(new Date(this.message.dateline)));
		
		// The converted text is cached on the message, so the HTML is parsed only on the first
		// bind. Later binds reuse the spanned text, even in a different row.
		if(this.message.richContent==null){
			String txt = PostHtmlFormatter.textToHtmlWithoutBreaks(this.message.note);
			this.message.richContent = CommonUtils.htmlToSpanned(txt, new HtmlImageGetter(this.contentView));
		}
		this.contentView.setText(this.message.richContent);
		
		// The subject is cached the same way, but a null result is computed again on every bind.
		if(this.message.htmlContent==null){
			this.message.htmlContent = PostHtmlFormatter.extractUrlText(this.message.note);
		}
		String subject = this.message.htmlContent;
		
		// A null or empty subject hides its line.
		if(!TextUtils.isEmpty(subject)){
			this.subjectView.setText(subject);
			this.subjectView.setVisibility(View.VISIBLE);
		}else{
			this.subjectView.setVisibility(View.GONE);
		}
		
		// Both branches set the mark's visibility, so a reused row matches the read state of its
		// new message.
		if(this.message.read){
			newIcon.setVisibility(View.GONE);
		}else{
			newIcon.setVisibility(View.VISIBLE);
		}

	}

}
