/*
 * The user-profile screen: a header with avatar, name, stats and a follow toggle sits above a list
 * of the user's posts. Pages are requested through loadPage, which calls
 * SessionManager.loadUserSpace. Results come back to handleMessage: code 0 carries a profile page,
 * and code 1 carries a follow-change result. userInfo is the shared state. It starts as a cached
 * profile from loadUser, each successful page replaces it, and its mutual field drives the follow
 * button: -2 hides it, -1 or 0 shows unfollow, -4 shows progress, and any other value shows
 * follow. A friend-list receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.lanvelin.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncImageLoader;
import unnamed.FriendListChangeReceiver;
import unnamed.MySpaceActionClickListener;
import unnamed.MySpaceLoadCallback;
import unnamed.MySpaceLoadDoneRunnable;
import unnamed.MySpaceRefreshListener;
import unnamed.MySpaceRetryClickListener;
import unnamed.PullDownListener;
import unnamed.SessionManager;
import unnamed.PrefsStore;
import unnamed.UserPostAdapter;
import unnamed.UserProfile;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

public class MySpaceActivityEarly extends BaseActivity implements View.OnClickListener {
	private BroadcastReceiver friendListReceiver=new FriendListChangeReceiver(this);
	/**
	 * onCreate overwrites this with the "relation" extra, which defaults to -2.
	 */
	private Integer relation=-3;
	/**
	 * Set in onCreate from the stored "uid" preference, -1 when absent; this is the id passed to
	 * loadUserSpace.
	 */
	private int userId=-1;
	private View headerView;
	private ListView postList;
	private UserPostAdapter postAdapter;
	private List posts;
	public PullDownView pullDownView;
	private PullDownListener refreshListener=new MySpaceRefreshListener(this);
	/**
	 * page and pageCount are overwritten by each successful case-0 message, taken from the page
	 * number and profile.totalPages.
	 */
	public int page=1;
	public int pageCount=1;
	public boolean isRefreshing;
	public boolean isLoadingMore;
	private TextView gradeText;
	private TextView genderText;
	private TextView departmentText;
	private TextView scoreText;
	private TextView bluestoneText;
	private TextView constellationText;
	public UserProfile userInfo;
	private ImageView avatarView;
	private Button followersButton;
	private Button followingsButton;
	private Button groupsButton;
	private TextView nameView;
	/**
	 * Loads the given page of the user space through loadUserSpace and binds it under
	 * "update_userinfo".
	 */
	public static void loadPage(MySpaceActivityEarly msa,int page){
		MySpaceLoadCallback uilCallback=new MySpaceLoadCallback(msa,page);
		msa.bindRequest("update_userinfo", SessionManager.getInstance(msa).loadUserSpace(msa.userId,page,uilCallback), true);
	}
	public static void refreshFollowState(MySpaceActivityEarly msa){
		msa.updateFollowButton();
	}
	private TextView followToggle;
	private ProgressBar followProgress;
	/**
	 * Does nothing until a profile exists. Gender 0 shows "女" and any other value shows "男". The
	 * group count is fixed at 0. This only sets the follow text; visibility and the progress bar
	 * are handled by updateFollowButton, and mutual -4 falls through to "关注" here.
	 */
	private void bindUserInfo(){
		if (userInfo==null){
			return;
		}
		if (AsyncImageLoader.instance==null){
			AsyncImageLoader.instance=new AsyncImageLoader(this);
		}
		AsyncImageLoader.instance.display(this.avatarView, userInfo.avatar);
		nameView.setText(userInfo.username);
		departmentText.setText("部门："+userInfo.department);
		gradeText.setText("等级："+userInfo.groupName);
		genderText.setText("性别："+ (userInfo.gender==0 ? "女" : "男"));
		scoreText.setText("积分："+ userInfo.extCredits2);
		constellationText.setText("星座："+userInfo.constellation);
		bluestoneText.setText("蓝宝石："+userInfo.extCredits1);
		int groupCount=0;
		groupsButton.setText(groupCount+"\n小组");
		followingsButton.setText(userInfo.followingCount+"\n关注");
		followersButton.setText(userInfo.followerCount+"\n粉丝");
		if (userInfo.mutual==-2){
			followToggle.setVisibility(View.INVISIBLE);
		}else{
			if (userInfo.mutual==-1 || userInfo.mutual==0){
				followToggle.setText("取消关注");
			}else{
				followToggle.setText("关注");
			}
		}
	}
	
	/**
	 * Reads userInfo.mutual without a null check, so it must run only after a profile is set.
	 */
	private void updateFollowButton(){
		if (userInfo.mutual==-2){
			followToggle.setVisibility(View.INVISIBLE);
			followProgress.setVisibility(View.GONE);
		}else{
			if (userInfo.mutual==-1 || userInfo.mutual==0){
				followToggle.setVisibility(View.VISIBLE);
				followProgress.setVisibility(View.GONE);
				followToggle.setText("取消关注");
			}else if(userInfo.mutual==-4){ //loading
				followToggle.setVisibility(View.GONE);
				followProgress.setVisibility(View.VISIBLE);
			}else{
				followToggle.setVisibility(View.VISIBLE);
				followProgress.setVisibility(View.GONE);
				followToggle.setText("关注");
			}
		}
	}
	public static void startRefresh(MySpaceActivityEarly msa){
		msa.pullDownView.refresh();
	}
	public static void postRefresh(MySpaceActivityEarly msa){
		// Queues MySpaceLoadDoneRunnable on the handler instead of running it inline.
		msa.handler.post(new MySpaceLoadDoneRunnable(msa));		
	}
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what){
		case 0://refresh posts
		{
			UserProfile profile=(UserProfile)msg.obj;
			int number=msg.arg1;
			// progressDialog comes from the base class, and any exception from dismiss is dropped.
			if (progressDialog!=null && progressDialog.isShowing()){
				try{
					progressDialog.dismiss();
				}catch(Exception ex){}
			}
			if (!profile.success){
				showError("解析失败，点击重试！");
			}else{
				page=number;
				pageCount=profile.totalPages;
				userInfo=profile;
				// Page 1 rebinds the header and empties the list before appending, so a refresh
				// replaces the list; later pages append. For example, page 1 with 10 posts and
				// then page 2 with 10 leaves 20.
				if (number==1){
					bindUserInfo();
					posts.clear();
				}
				handler.post(new MySpaceLoadDoneRunnable(this));
				showContent();				
				posts.addAll(profile.feedList);
				postAdapter.notifyDataSetChanged();
				// Each successful page is stored with saveUser; onCreate reads a stored profile
				// back with loadUser before the first load.
				SessionManager.getInstance(this).saveUser(profile);
				// Because userInfo is already set at this point, showError routes this message
				// through the base handler only.
				if (posts.isEmpty()){
					showError("用户用还没有发布任何帖子");
				}
			}
			
			break;
		}
		case 1://follow result
		{
			// On success, relation -1 sets mutual to -3, 0 sets it to 1, and 1 sets it to 0. For
			// example, success with arg1 0 sets mutual to 1, and the button then reads "关注". arg2
			// of 1 broadcasts "add", and anything else broadcasts "del". On failure, mutual takes
			// arg1 back.
			int newRelation=msg.arg1;
			int isFollow=msg.arg2;
			boolean success=(Boolean)msg.obj;
			
			if (success){
				if (newRelation==-1){//取消关注
					userInfo.mutual=-3;
				}else if (newRelation==0){
					userInfo.mutual=1;
				}else if (newRelation==1){
					userInfo.mutual=0;
				}				
				updateFollowButton();
				SessionManager.getInstance(this).broadcastFriendChange(userInfo, isFollow==1 ? "add" : "del");
				SessionManager.getInstance(this).saveUser(userInfo);
			}else{
				userInfo.mutual=newRelation;
				updateFollowButton();
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}
	
	@Override
	protected final void showError(String msg){
		super.showError(msg);
		if (userInfo==null){
			contentView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorTipView.setText(msg);
			errorView.setOnClickListener(new MySpaceRetryClickListener(this));
			showingError=true;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v==groupsButton){
			if (userInfo!=null){
			}			
		}else if (v==followersButton){
			if (userInfo!=null && userInfo.followerCount>0){
				Intent intent=new Intent(this,UserListActivity.class);
				intent.putExtra("uid", userInfo.uid);
				intent.putExtra("todo", "follower");
				this.startActivity(intent);				
			}
		}else if (userInfo!=null && v==followingsButton){
			if (userInfo.followingCount>0){
				Intent intent=new Intent(this,UserListActivity.class);
				intent.putExtra("uid", userInfo.uid);
				intent.putExtra("todo", "following");
				this.startActivity(intent);
			}
		}
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // Rebinds on every resume; bindUserInfo returns early while userInfo is still null.
	    this.bindUserInfo();
	    postAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (friendListReceiver!=null){
			unregisterReceiver(friendListReceiver);
			friendListReceiver=null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myspace);
		SessionManager sm= SessionManager.getInstance(this);
		// The id comes from the stored "uid" preference. The avatar and name extras fill the
		// header before any data loads.
		userId=new PrefsStore(sm.context).prefs.getInt("uid", -1);
		Intent startIntent=this.getIntent();
		relation=startIntent.getIntExtra("relation", -2);
		TitleBarBuilder tbb=new TitleBarBuilder(this);
		tbb.showBack=true;
		tbb.title="个人主页";
		tbb.style=TitleBar.getDefaultStyle();
		tbb.rightButton = tbb.addIconButton(R.drawable.bt_refresh,new MySpaceActionClickListener(this));
		tbb.build();
		// Inflated with no parent and added with addHeaderView before setAdapter, an order
		// ListView required before API 19.
		headerView=LayoutInflater.from(this).inflate(R.layout.header_userdetail,null);
		pullDownView= (PullDownView) findViewById(R.id.pull_container);
		avatarView=(ImageView)headerView.findViewById(R.id.userIcon);
		if (AsyncImageLoader.instance==null){
			AsyncImageLoader.instance=new AsyncImageLoader(this);
		}
		AsyncImageLoader.instance.display(avatarView, startIntent.getStringExtra("avatar"));
		nameView=(TextView)headerView.findViewById(R.id.uname);
		nameView.setText(startIntent.getStringExtra("name"));
		
		followToggle=(TextView)headerView.findViewById(R.id.toggleFollow);
		if (relation==-2){ //不可关注
			followToggle.setVisibility(View.INVISIBLE);
		}else{
			if (relation==-1 || relation==0){
				followToggle.setText("取消关注");
			}else{
				followToggle.setText("关注");
			}
		}
		followToggle.setOnClickListener(this);
		groupsButton=(Button)headerView.findViewById(R.id.groups);
		followingsButton=(Button)headerView.findViewById(R.id.followings);
		followersButton=(Button)headerView.findViewById(R.id.followers);
		groupsButton.setOnClickListener(this);
		followingsButton.setOnClickListener(this);
		followersButton.setOnClickListener(this);		
		
		this.followProgress=(ProgressBar)headerView.findViewById(R.id.followProgress);
		departmentText=(TextView)headerView.findViewById(R.id.department);
		gradeText=(TextView)headerView.findViewById(R.id.grade);
		genderText=(TextView)headerView.findViewById(R.id.gender);
		scoreText=(TextView)headerView.findViewById(R.id.score);
		constellationText=(TextView)headerView.findViewById(R.id.constellation);
		bluestoneText=(TextView)headerView.findViewById(R.id.bluestone);		
		
		postList=(ListView)this.findViewById(R.id.postList);
		postList.addHeaderView(headerView);
		posts=new ArrayList();
		postAdapter=new UserPostAdapter(this,posts);
		postList.setAdapter(postAdapter);
		pullDownView.setRefreshListener(refreshListener);
		// The cached profile keeps its data, but mutual is overwritten by the caller's relation
		// extra.
		userInfo=SessionManager.getInstance(this).loadUser(userId);
		if (userInfo!=null){
			userInfo.mutual=relation;
		}
		// Starts the first load through the refresh listener set just above, so that listener must
		// be in place before this call.
		this.pullDownView.refresh();
		IntentFilter itf=new IntentFilter();
		itf.addAction("action_friendlistchanged");
		registerReceiver(friendListReceiver,itf);
	}	
}
