/*
 * Shows one user's space: a header with profile details and a follow toggle sits above a pull-down
 * list of that user's posts. onCreate reads the uid and relation from the intent, fills the header
 * from any cached profile, and starts the first load with pullDownView.refresh. loadPage requests
 * a page of posts; handleMessage case 0 stores the paging counters and userInfo, rebinds the
 * header on page 1, and appends the posts. The follow toggle in onClick sets userInfo.mutual to -4
 * while a request runs, and handleMessage case 1 sets the final value. bindUserInfo and
 * updateFollowButton both read userInfo.mutual to decide what the header shows.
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

import unnamed.TitleBar;
import unnamed.AsyncImageLoader;
import unnamed.FollowRequestCallback;
import unnamed.FriendListReceiver;
import unnamed.PullDownListener;
import unnamed.PrefsStore;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;
import unnamed.UserDetailClickListener;
import unnamed.UserDetailLoadListener;
import unnamed.UserDetailRefreshTask;
import unnamed.UserDetailRequestCallback;
import unnamed.UserDetailRetryListener;
import unnamed.UserPostAdapter;
import unnamed.UserProfile;

/**
 * UserDetailActivity 显示某一用户的空间信息。
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 包裹整个列表的容器对象。
	 */
	public PullDownView pullDownView;
	/**
	 * 整个列表数据列表项目。
	 */
	private ListView postListView;
	/**
	 * 列表的头部视图。
	 */
	private View headerView;
	/**
	 * 没有帖子时显示的提示。
	 */
	private TextView emptyTipView;
	/**
	 * UserDetailActivity 的数据适配器。
	 */
	private UserPostAdapter postAdapter;
	/**
	 * 列表中的数据项目。
	 */
	private List postItems;
	/**
	 * 通过API返回的用户详细信息。
	 */
	public UserProfile userInfo;
	/**
	 * 用于显示头像的视图对象。
	 */
	private ImageView avatarView;
	/**
	 * 显示用户名的对象。
	 */
	private TextView nameView;
	/**
	 * 显示此用户关注数量的按钮。
	 */
	private Button followingsButton;
	/**
	 * 显示此用户粉丝数量的按钮。
	 */
	private Button followersButton;
	/**
	 * 显示用户所在小组的按钮。
	 */
	private Button groupsButton;
	/**
	 * 显示用户积分的视图。
	 */
	private TextView scoreView;
	/**
	 * 显示用户等级的视图。
	 */
	private TextView gradeView;
	/**
	 * 显示用户所在部门的视图。
	 */
	private TextView departmentView;
	/**
	 * 显示用户性别的视图对象。
	 */
	private TextView genderView;
	/**
	 * 显示用户星座的视图对象。
	 */
	private TextView constellationView;
	/**
	 * 加为好友或取消好友的按钮。
	 */
	private TextView followToggleView;
	/**
	 * 当加好友和删除好友时的加载进度条。
	 */
	private ProgressBar followProgress;
	/**
	 * 显示用户蓝宝石数量。
	 */
	private TextView bluestoneView;
	/**
	 * 该UserDetailActivity的当前显示页数。
	 */
	public int page = 1;
	/**
	 * 该UserDetailActivty的页面总数量。
	 */
	public int totalPages = 1;
	public boolean refreshing;
	public boolean loadingMore;
	/**
	 * 要显示的用户id。
	 */
	private int userId = -1;
	/**
	 * 此用户的关系信息。
	 */
	private Integer relation;
	/**
	 * 广播接收者，用来接受好友的改变。
	 */
	private BroadcastReceiver friendReceiver = new FriendListReceiver();
	/**
	 * 下拉刷新数据事件监听器。
	 */
	private PullDownListener loadListener = new UserDetailLoadListener(this);

	/**
	 * Calls pullDownView.refresh(), the same call onCreate uses to start the first load.
	 */
	public static void startRefresh(UserDetailActivity activity) {
		activity.pullDownView.refresh();
	}

	/**
	 * Posts a UserDetailRefreshTask to the activity handler, the same step handleMessage takes at
	 * the end of each page load.
	 */
	public static void postRefresh(UserDetailActivity activity) {
		activity.handler.post(new UserDetailRefreshTask(activity));
	}

	public static void loadPage(UserDetailActivity activity, int page) {
		// Requests the given page of the user's space and binds the task under
		// "update_userinfo" so the base activity can track it; the callback carries the page
		// back with the result.
		activity.bindRequest("update_userinfo", 
			SessionManager.getInstance(activity)
			.loadUserSpace(activity.userId, page,
				new UserDetailRequestCallback(activity, page)
			), true);
		// The uid is logged as a string under "homedetail" after the request is bound.
		String extra = activity.userId + "";
		((BFDApplication)activity.getApplication()).logAction("homedetail", extra);
	}

	/**
	 * Static entry point so helper classes can rerun the private updateFollowButton.
	 */
	public static void refreshFollowState(UserDetailActivity activity) {
		activity.updateFollowButton();
	}

	/**
	 * 显示userInfo中可以显示的信息，比如好友、粉丝。
	 */
	private void bindUserInfo() {
		// With no profile yet, the header keeps the default avatar and the name that onCreate set.
		if (userInfo != null) {
			// The shared image loader is created lazily on first use and then reused.
			if (AsyncImageLoader.instance == null) {
				AsyncImageLoader.instance = new AsyncImageLoader(this);
			}
			AsyncImageLoader.instance.display(avatarView, userInfo.avatar);
			nameView.setText(userInfo.username);
			departmentView.setText("部门：" + userInfo.department);
			// Grade, constellation and the group count below are fixed text, not values read from
			// userInfo.
			gradeView.setText("等级：新手");
			// Any gender value other than 0 shows the male label.
			genderView.setText("性别：" + (userInfo.gender == 0 ? "女" : "男"));
			// The two credit labels are read from preferences under these keys and fall back to
			// the given defaults when a key is absent.
			scoreView.setText(new PrefsStore(SessionManager.getInstance(this).context)
					.prefs.getString("extcreits2", "积分")
					+ "：" + userInfo.extCredits2);
			constellationView.setText("星座：金牛");
			bluestoneView.setText(new PrefsStore(SessionManager.getInstance(this).context)
					.prefs.getString("extcreits1", "蓝宝石") + "：" + userInfo.extCredits1);

			groupsButton.setText(0 + "\n小组");
			followingsButton.setText(userInfo.followingCount + "\n关注");
			followersButton.setText(userInfo.followerCount + "\n粉丝");
			// A mutual value of -1 or -2 hides the toggle and 1 offers unfriending. Every other
			// value, 0 and -4 included, offers adding.
			if (userInfo.mutual == -1 || userInfo.mutual == -2) {
				followToggleView.setVisibility(View.INVISIBLE);
			} else if (userInfo.mutual == 1) {
				followToggleView.setVisibility(View.VISIBLE);
				followToggleView.setText("取消好友");
			} else {
				followToggleView.setVisibility(View.VISIBLE);
				followToggleView.setText("加为好友");
			}
			// A logged-out session never shows the toggle, whatever the relation branch above
			// decided.
			if (!SessionManager.getInstance(this).isLoggedIn()) {
				followToggleView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Unlike bindUserInfo, this also drives the progress bar. Values -2 and -4 show the spinner
	 * and hide the toggle (INVISIBLE keeps its space, GONE frees it), while 1 and 0 show the
	 * toggle with the matching label. Any other value, such as -1, leaves both views as they were.
	 * userInfo must be non-null here, because mutual is read directly.
	 */
	private void updateFollowButton() {
		if (userInfo.mutual == -2) {
			followToggleView.setVisibility(View.INVISIBLE);
			followProgress.setVisibility(View.VISIBLE);
		} else if (userInfo.mutual == 1) {
			followToggleView.setVisibility(View.VISIBLE);
			followProgress.setVisibility(View.GONE);
			followToggleView.setText("取消好友");
		} else if (userInfo.mutual == -4) {
			followToggleView.setVisibility(View.GONE);
			followProgress.setVisibility(View.VISIBLE);
		} else if (userInfo.mutual == 0) {
			followToggleView.setVisibility(View.VISIBLE);
			followProgress.setVisibility(View.GONE);
			followToggleView.setText("加为好友");
		}
		if (!SessionManager.getInstance(this).isLoggedIn()) {
			followToggleView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Case 0 carries a loaded UserProfile in obj with the page number in arg1. Case 1 carries
		// the outcome of a follow toggle.
		switch (msg.what) {
		case 0:
			UserProfile user = (UserProfile) msg.obj;
			int page = msg.arg1;
			// Any exception from dismiss is swallowed so that the result is still applied.
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			// The do/while(false) lets a failed parse break past the list updates while still
			// reaching the task posted after the block.
			do {
				if (user.success) {
					// The fresh profile replaces userInfo entirely, including its mutual value and
					// the cached one onCreate set.
					this.page = page;
					totalPages = user.totalPages;
					userInfo = user;
				} else {
					showError("解析失败，点击重试！");
					break;
				}
				// Only page 1 resets the header and list; later pages append to postItems. The
				// empty tip goes by this page's feedList, not the accumulated list.
				if (page == 1) {
					SessionManager.getInstance(this).saveExtCredits(
							user.extCredits1Name, user.extCredits2Name);
					if (user.feedList.isEmpty()) {
						emptyTipView.setVisibility(View.VISIBLE);
					} else {
						emptyTipView.setVisibility(View.GONE);
					}
					bindUserInfo();
					postItems.clear();
				}
				showContent();
				postItems.addAll(user.feedList);
				postAdapter.notifyDataSetChanged();
				SessionManager.getInstance(this).saveUser(user);
				// userInfo was just set, so the override's error view stays hidden and only the
				// base showError runs.
				if (postItems.isEmpty()) {
					showError("用户用还没有发布任何帖子");
				}
			} while (false);
			// Runs after a parse failure as well as a success, because break only leaves the do
			// block.
			handler.post(new UserDetailRefreshTask(this));
			break;
		case 1:
			// arg1 holds the mutual value saved before the toggle and arg2 the action code. On
			// success, 0 becomes 1 and 1 becomes 0. For example, adding from 0 ends at 1 and the
			// button shows the unfriend label.
			int relation = msg.arg1;
			int todo = msg.arg2;
			boolean success = (Boolean) msg.obj;
			if (success) {
				if (relation == 0) {
					userInfo.mutual = 1;
				} else if (relation == 1) {
					userInfo.mutual = 0;
				}
				updateFollowButton();
				SessionManager.getInstance(this)
						.broadcastFriendChange(
								userInfo,
								todo == 1 ? "add" : "del");
				SessionManager.getInstance(this).saveUser(userInfo);
			} else {
				// Restoring the saved value clears the -4 marker that onClick set.
				userInfo.mutual = relation;
				updateFollowButton();
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void showError(String message) {
		super.showError(message);
		// The error screen replaces the content only while no profile is known. Once userInfo
		// exists, errors leave the header and list visible. Tapping the error view retries through
		// UserDetailRetryListener.
		if (userInfo == null) {
			contentView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			errorTipView.setText(message);
			errorView.setOnClickListener(new UserDetailRetryListener(this));
			showingError = true;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == groupsButton) {
			if (userInfo != null) {
				// 小组按钮暂不跳转
			}
		} else if (v == followersButton) {
			if (userInfo != null) {
				if (userInfo.followerCount > 0) {
					// 显示该用户粉丝列表
					Intent fi = new Intent(this, UserListActivity.class);
					fi.putExtra("uid", userInfo.uid);
					fi.putExtra("todo", "follower");
					startActivity(fi);
				}
			}
		} else if (v == followingsButton) {
			if (userInfo != null) {
				if (userInfo.followingCount > 0) {
					// 显示该用户关注列表
					Intent fi = new Intent(this, UserListActivity.class);
					fi.putExtra("uid", userInfo.uid);
					fi.putExtra("todo", "following");
					startActivity(fi);
				}
			}
		} else if (v == followToggleView) {
			if (userInfo == null) {
				return;
			}
			// Already friends (mutual 1) sends "ignore"; every other state sends "add".
			String touched = "add";
			if (userInfo.mutual == 1) {
				touched = "ignore";
			}
			// The old mutual value goes to the callback so that a failure can restore it.
			// Meanwhile -4 shows the spinner and hides the toggle until the result arrives.
			final int relation = userInfo.mutual;
			userInfo.mutual = -4;
			updateFollowButton();
			SessionManager.getInstance(this).setUserFriend(userInfo.uid,
					touched,
					new FollowRequestCallback(this, relation, touched));
			// Only add requests are logged, keyed by the target uid.
			if ("add".equals(touched)) {
				// 记录添加的uid
				String extra = userInfo.uid + "";
				((BFDApplication)this.getApplication()).logAction("addfriend", extra);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdetail);
		// A uid of -1 means none was passed. The activity finishes before any view or receiver is
		// set up, and onDestroy and onResume check for this case.
		userId = getIntent().getIntExtra("uid", -1);
		if (userId == -1) {
			Toast.makeText(this, "用户id不存在 uid=" + userId, Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}
		// The relation defaults to -2 when absent, which hides the toggle.
		relation = getIntent().getIntExtra("relation", -2);
		TitleBarBuilder tb = new TitleBarBuilder(this);
		tb.showBack = true;
		tb.title = "个人主页";
		tb.style = TitleBar.getTitleStyle();
		tb.rightButton = tb.addIconButton(R.drawable.bt_refresh, 
				new UserDetailClickListener(this));
		tb.build();
		this.headerView = LayoutInflater.from(this).inflate(
				R.layout.header_userdetail, null);
		this.pullDownView = (PullDownView) findViewById(R.id.pull_container);
		this.avatarView = (ImageView) headerView.findViewById(R.id.userIcon);
		// The default avatar and the name passed in the intent are shown until a profile fills the
		// header.
		avatarView.setImageResource(R.drawable.ic_default_avatar);
		this.nameView = (TextView) headerView.findViewById(R.id.uname);
		this.nameView.setText(getIntent().getStringExtra("name"));
		this.followToggleView = (TextView) headerView
				.findViewById(R.id.toggleFollow);
		if (relation == -1 || relation == -2) {
			followToggleView.setVisibility(View.INVISIBLE);
		} else if (relation == 1) {
			followToggleView.setText("取消好友");
		} else {
			followToggleView.setText("加为好友");
		}
		if (!SessionManager.getInstance(this).isLoggedIn()) {
			followToggleView.setVisibility(View.INVISIBLE);
		}
		this.followToggleView.setOnClickListener(this);
		this.groupsButton = (Button) headerView.findViewById(R.id.groups);
		this.followingsButton = (Button) headerView.findViewById(R.id.followings);
		this.followersButton = (Button) headerView.findViewById(R.id.followers);
		this.groupsButton.setOnClickListener(this);
		this.followingsButton.setOnClickListener(this);
		this.followersButton.setOnClickListener(this);
		this.followProgress = (ProgressBar) headerView.findViewById(R.id.followProgress);
		this.departmentView = (TextView) headerView.findViewById(R.id.department);
		this.gradeView = (TextView) headerView.findViewById(R.id.grade);
		this.genderView = (TextView) headerView.findViewById(R.id.gender);
		this.scoreView = (TextView) headerView.findViewById(R.id.score);
		this.constellationView = (TextView) headerView.findViewById(R.id.constellation);
		this.bluestoneView = (TextView) headerView.findViewById(R.id.bluestone);
		this.emptyTipView = (TextView) headerView.findViewById(R.id.emptyTip);
		postListView = (ListView) findViewById(R.id.postList);
		postListView.setFooterDividersEnabled(true);
		// The header is added before setAdapter, because older ListView versions reject
		// addHeaderView after an adapter is set.
		postListView.addHeaderView(headerView);
		postItems = new ArrayList();
		postAdapter = new UserPostAdapter(this, this.postItems);
		postListView.setAdapter(postAdapter);
		this.pullDownView.setRefreshListener(loadListener);
		// A cached profile takes the intent's relation as its mutual value. onResume then binds it
		// into the header before the network result arrives.
		userInfo = SessionManager.getInstance(this).loadUser(userId);
		if (userInfo != null) {
			userInfo.mutual = relation;
		}
		// Starts the first load through loadListener, which was set just above.
		this.pullDownView.refresh();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_friendlistchanged");
		// Registered only after a valid uid is confirmed; onDestroy unregisters it under the same
		// condition.
		this.registerReceiver(friendReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 没有有效uid时onCreate提前结束，接收者未注册
		if (friendReceiver != null && userId != -1) {
			this.unregisterReceiver(friendReceiver);
			friendReceiver = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when onCreate finished early, because postAdapter and the views were never
		// created.
		if (userId != -1) {
			this.bindUserInfo();
			this.postAdapter.notifyDataSetChanged();
		}
	}
}
