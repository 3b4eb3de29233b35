/*
 * Shows a group as an abstract list row with a join toggle, leaving what the toggle does to
 * subclasses through onToggleClick. setGroup fills in the icon, name, member count and topic
 * count, and sets action and the toggle's look from joinStatus. A new click listener holding this
 * view is attached on every bind.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.AsyncImageLoader;
import unnamed.Forum;
import unnamed.GroupClickListener;

public abstract class GroupView extends LinearLayout{
	public Forum group;

	private Context context;
	private ImageView groupIconView;
	private TextView groupNameView;
	private TextView groupInfoView;
	private ImageView ibtnJoinGroup;
	private ProgressBar pbJoinGroup;
	/**
	 * Set by setGroup to join or out. Status 3 and unknown statuses leave it as it was after the
	 * previous bind, or null on a new view.
	 */
	public String action;
	
	abstract public void onToggleClick(Forum f, String action);
	
	public GroupView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_groups_all, this);
		
		this.groupIconView = (ImageView) findViewById(R.id.groupIcon);
		this.groupNameView = (TextView) findViewById(R.id.groupName);
		this.groupInfoView = (TextView) findViewById(R.id.groupInfo);
		this.ibtnJoinGroup = (ImageView) findViewById(R.id.toggleJoinGroup);
		this.pbJoinGroup = (ProgressBar) findViewById(R.id.joinGroupProgress);
	}

	public void setGroup(Forum group) {
		this.group = group;
		
		// The default image covers the slot while the icon loads and replaces a reused row's old
		// icon.
		this.groupIconView.setImageResource(R.drawable.ic_launcher);
		
		Context context = this.context;
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
		AsyncImageLoader.instance.display(groupIconView, this.group.icon);
		
		this.groupNameView.setText(this.group.name);
		this.groupInfoView.setText(this.group.membernum+"人\t"+this.group.posts+"主题");
		
		// Statuses 0 and 1 both offer join, and 2 offers out. Status 3 swaps the button for a
		// progress bar, and any other value changes the visibility of neither view.
		switch(this.group.joinStatus){
		case 0:
		case 1:
			this.action = "join";
			this.ibtnJoinGroup.setImageResource(R.drawable.btn_join);
			pbJoinGroup.setVisibility(View.GONE);
			this.ibtnJoinGroup.setVisibility(View.VISIBLE);
			break;
		case 2:
			this.action = "out";
			this.ibtnJoinGroup.setImageResource(R.drawable.btn_joined);
			
			pbJoinGroup.setVisibility(View.GONE);
			this.ibtnJoinGroup.setVisibility(View.VISIBLE);
			break;
		case 3:
			// request in progress
			pbJoinGroup.setVisibility(View.VISIBLE);
			this.ibtnJoinGroup.setVisibility(View.GONE);
			break;
		}
		
		this.ibtnJoinGroup.setOnClickListener(new GroupClickListener(this));
	}

}
