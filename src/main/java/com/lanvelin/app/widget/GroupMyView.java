/*
 * Shows one joined forum or group as a list row, in one of two layouts, and offers actions on it.
 * setGroup picks the layout from forumType and must run before any click, since onClick and
 * onLongClick read the group field. A tap opens the group's detail screen through a starter that
 * takes login into account. A long press shows a two-item choice dialog whose listener is given
 * this view. leaveGroup marks the group as busy, refreshes the row through the handler, and sends
 * an "out" request through the shared GroupCache.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelin.app.GroupDetailActivity2;
import com.lanrimex.app.R;

import unnamed.AsyncImageLoader;
import unnamed.ExitRequestCallback;
import unnamed.Forum;
import unnamed.GroupCache;
import unnamed.GroupMyMenuListener;
import unnamed.GroupMyRefreshTask;
import unnamed.ListChoiceDialog;
import unnamed.LoginAwareContextStarter;

public class GroupMyView extends LinearLayout implements View.OnClickListener,View.OnLongClickListener{
	private LinearLayout mainSpan;
	private TextView forumNameView;
	//group
	private RelativeLayout groupSpan;
	private ImageView groupIconView;
	private TextView groupNameView;
	private TextView postNumView;
	public Forum group;

	public Context context;
	/**
	 * Item labels for the long-press dialog, shared by every row.
	 */
	private static final String[] actionLabels = new String[]{"发帖","详情"};
	public GroupMyView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_groupslist_my, this);
		
		this.mainSpan = (LinearLayout) findViewById(R.id.mainSpan);
		this.forumNameView = (TextView) findViewById(R.id.forumName);
		
		this.groupSpan = (RelativeLayout) findViewById(R.id.groupSpan);
		this.groupSpan.getLayoutParams();
		this.groupSpan.setOnClickListener(this);
		this.groupSpan.setOnLongClickListener(this);
		
		this.groupIconView = (ImageView) findViewById(R.id.groupIcon);
		this.groupNameView = (TextView) findViewById(R.id.groupName);
		
		findViewById(R.id.groupInfo);
		postNumView = (TextView) findViewById(R.id.postNum);
	}
	
	public static void init(){
	}
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that creates the
	 * view, so posted tasks run on that thread.
	 */
	public Handler handler = new Handler();
	
	public final void leaveGroup(Forum group) {
		// The status before the change is kept and handed to the callback, because the request's
		// result arrives later.
		int statusBak = group.joinStatus;
		// 3: join/leave request in progress
		group.joinStatus = 3;
		// The row is refreshed before the request is sent, so the busy status shows at once.
		handler.post(new GroupMyRefreshTask(this, group));
		
		final String action = "out";
		GroupCache cache = GroupCache.getInstance(context);
		cache.groupAction(group.forumId, action, new ExitRequestCallback(this, group, statusBak));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The detail screen receives the group's id and name as the gid and gname extras, and the
		// value 3 is passed along with the intent.
		intent = new Intent(this.context, GroupDetailActivity2.class);
		intent.putExtra("gid", group.forumId);
		intent.putExtra("gname", group.name);
		
		Context c = this.context;
		final LoginAwareContextStarter s = new LoginAwareContextStarter(c);
		s.startActivityOrLogin(intent, 3);
	
	}

	@Override
	public boolean onLongClick(View v) {
		String title = this.group.name;
		Context context = this.context;
		GroupMyMenuListener listener = new GroupMyMenuListener(this);
		final ListChoiceDialog dialog = new ListChoiceDialog(context);
		dialog.setTitle2(title);
		dialog.setItems(actionLabels, listener);
		dialog.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	public void setGroup(Forum group) {
		this.group =group;
		// Type 0 uses the plain name row, so a name of Tech shows as =Tech=. Any other type uses
		// the icon row with a reply count. Both branches set the visibility of both spans and of
		// the count, so a reused row shows no leftover layout.
		if(this.group.forumType==0){
			this.mainSpan.setVisibility(View.VISIBLE);
			this.groupSpan.setVisibility(View.GONE);
			this.forumNameView.setText("="+this.group.name+"=");
			this.postNumView.setVisibility(View.GONE);
		}else{
			this.groupSpan.setVisibility(View.VISIBLE);
			this.mainSpan.setVisibility(View.GONE);
			this.postNumView.setVisibility(View.VISIBLE);
			
			if(!TextUtils.isEmpty(group.icon)){
				groupIconView.setVisibility(View.VISIBLE);
				// A placeholder is set first, so a reused row does not show the previous group's
				// icon while the new one loads.
				groupIconView.setImageResource(R.drawable.border_avatar);
				Context context = this.context;
				// The loader is a shared static field, created lazily with the context of the
				// first view that needs it.
				if (AsyncImageLoader.instance == null) {
					AsyncImageLoader.instance = new AsyncImageLoader(context);
				}
				AsyncImageLoader.instance.display(groupIconView, group.icon);
			}else{
				groupIconView.setVisibility(View.GONE);
			}
			groupNameView.setText(group.name);
			// Appending an empty string passes text, because an int given to setText is read as a
			// resource id.
			postNumView.setText(group.replynum+"");
		}
	}

}
