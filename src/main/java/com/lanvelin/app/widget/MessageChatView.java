/*
 * Shows one conversation in a message list as a row: avatar, author, a line taken from the
 * message's content field, formatted text and an unread mark. A row click goes to
 * MessageChatStartListener and an avatar click to MessageChatUserClickListener. Both listeners are
 * given this view and read the message bound last.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.text.SimpleDateFormat;

import unnamed.AsyncImageLoader;
import unnamed.CommonUtils;
import unnamed.HtmlImageGetter;
import unnamed.MessageChatStartListener;
import unnamed.MessageChatUserClickListener;
import unnamed.PostHtmlFormatter;
import unnamed.BfdMessage;

public class MessageChatView extends LinearLayout {
	public BfdMessage message;

	public Context context;
	private ImageView avatarIcon;
	private TextView unameView;
	private TextView pubTimeView;
	private TextView contentView;
	
	private ImageView newIcon;

	public MessageChatView(Context context) {
		super(context);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_msg_chat, this);

		this.avatarIcon = (ImageView) findViewById(R.id.avatarIcon);
		this.avatarIcon.setClickable(true);
		this.unameView = (TextView) findViewById(R.id.uname);
		this.pubTimeView = (TextView) findViewById(R.id.pubTime);
		this.contentView = (TextView) findViewById(R.id.content);
		
		this.avatarIcon.setOnClickListener(new MessageChatUserClickListener(this));
		this.setOnClickListener(new MessageChatStartListener(this));
		
		this.newIcon = (ImageView) findViewById(R.id.newIcon);
	}

	public void setMsg(BfdMessage msg) {
		this.message = msg;
		// The avatar frame replaces the old picture in a reused row until the new avatar loads.
		avatarIcon.setImageResource(R.drawable.border_avatar);
		Context context = this.context;
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
		AsyncImageLoader.instance.display(avatarIcon, this.message.fromAvatar);
		this.unameView.setText(this.message.author);
		// The view under the name shows the message's content string exactly as given, with no
		// date formatting.
		this.pubTimeView.setText(this.message.content);
		
		// The formatted text is built once and stored on the message, so later binds, in this row
		// or another, reuse it. This row converts with formatHtml, while the mention row uses
		// textToHtmlWithoutBreaks.
		if(this.message.richContent==null){
			String txt = PostHtmlFormatter.formatHtml(this.message.note);
			this.message.richContent = CommonUtils.htmlToSpanned(txt, new HtmlImageGetter(this.contentView));
		}
		this.contentView.setText(this.message.richContent);
		
		// Both branches set the mark's visibility, so a reused row does not keep it from the
		// previous message.
		if(this.message.read){
			newIcon.setVisibility(View.GONE);
		}else{
			newIcon.setVisibility(View.VISIBLE);
		}
	}

}
