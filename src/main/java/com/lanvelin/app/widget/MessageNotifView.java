/*
 * Renders one message notification row. Inflating the layout fills the four child views once, and
 * each setMessage call rebinds them from a BfdMessage. The row background alternates by list
 * position. The avatar shows a placeholder until the shared image loader fills it. The formatted
 * body is cached on the message itself, so later binds reuse it.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AsyncImageLoader;
import unnamed.BfdMessage;
import unnamed.CommonUtils;
import unnamed.HtmlImageGetter;
import unnamed.PostHtmlFormatter;

public class MessageNotifView extends LinearLayout {

	private Context context;
	private TextView timeView;
	private TextView contentView;
	private ImageView avatarView;
	private ImageView newIconView;
	
	private BfdMessage message;
	
	/**
	 * Formats the message's dateline, read by new Date as epoch milliseconds, to minute precision.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private int position;
	public MessageNotifView(Context c) {
		super(c);
		this.context = c;
		LayoutInflater.from(context).inflate(R.layout.item_msg_notification, this);
		
		avatarView = (ImageView)findViewById(R.id.avatarIcon);
		timeView = (TextView)findViewById(R.id.pubTime);
		contentView = (TextView)findViewById(R.id.content);
		// LinkMovementMethod lets links inside the spanned content respond to taps; without it the
		// links would be drawn but would not act.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		newIconView = (ImageView)findViewById(R.id.newIcon);
	}
	
	public void setMessage(BfdMessage value, int pos){
		
		this.position = pos;
		this.message = value;
		// Even and odd positions get different backgrounds so neighbouring rows differ; for
		// example, pos 3 takes the second colour.
		if(position%2 == 0){
			setBackgroundColor(Color.parseColor("#f6f5f9"));
		}else{
			setBackgroundColor(Color.parseColor("#f0f0f0"));
		}
		avatarView.setImageResource(R.drawable.ic_launcher);
		Context context = this.context;
		// The loader singleton is created lazily with this view's context on the first bind, and
		// later binds in any view that checks the same field reuse it.
		if(AsyncImageLoader.instance == null){
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
    	AsyncImageLoader.instance.display(avatarView, this.message.fromAvatar);
    	timeView.setText(dateFormat.format(new Date(message.dateline)));
    		// The HTML-to-span conversion runs once per message and is stored in richContent, so
    		// rebinding the same message skips it.
    		if(message.richContent == null){
    			message.richContent = CommonUtils.htmlToSpanned(PostHtmlFormatter.textToHtmlWithoutBreaks(message.note),new HtmlImageGetter(contentView)); 
    		}
    		contentView.setText(message.richContent);
    	   // The new marker shows only for unread messages and is hidden again when a read message
    	   // is bound.
    	   if(message.read){
    		   newIconView.setVisibility(View.GONE);
    	   }else{
    		   newIconView.setVisibility(View.VISIBLE);
    	   }
	        
	}
}
