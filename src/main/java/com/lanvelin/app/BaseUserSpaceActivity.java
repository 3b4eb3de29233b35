/*
 * Shows a user's profile header above a paged list of that user's posts. `mode` 0 means the
 * signed-in user, whose profile is cached in prefs under "myinfo", and 1 means another user looked
 * up by uid. `onCreate` first shows any cached profile and then requests page 1. Results arrive as
 * `what` 0 messages, where page 1 replaces the list and saves the profile and later pages append
 * to it.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvelin.app.widget.PullDownView;
import com.lanvelin.app.widget.UserSpaceView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserSpaceHeaderClickListener;
import unnamed.BaseUserSpacePullListener;
import unnamed.BaseUserSpaceRequestCallback;
import unnamed.UserSpaceRefreshTask;
import unnamed.UserSpacePostClickListener;
import unnamed.UserPostAdapter;
import unnamed.UserProfile;
import unnamed.HttpTask;
import unnamed.SessionManager;
import unnamed.PrefsStore;
import unnamed.PullDownListener;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

public abstract class BaseUserSpaceActivity extends BaseActivity
{
  /**
   * Stays null until a cached or fetched profile exists; while it is null, `showError` switches to
   * the full error screen.
   */
  public UserProfile userInfo;
  public PullDownView pullDownView;
  ImageView followToggle;
  ProgressBar followProgress;
  /**
   * Defaults to 1, so `targetUid` comes from the intent's "uid" extra unless the mode is changed
   * before `onCreate`.
   */
  int mode = 1;
  int targetUid = -1;
  /**
   * Updated only from successful responses, together with `totalPages`.
   */
  public int currentPage = 1;
  public int totalPages = 1;
  public boolean loadingMore = false;
  public boolean refreshing = false;
  private String userName;
  /**
   * The same list object is handed to the adapter, so changes must be followed by
   * `notifyDataSetChanged`.
   */
  private List items = new ArrayList();
  private UserSpaceView userSpaceView;
  private ListView listView;
  private UserPostAdapter adapter;
  private TextView emptyTipView;
  private TextView countView;
  private PullDownListener refreshListener = new BaseUserSpacePullListener(this);

  /**
   * Once a profile is on screen, errors leave the content visible; the error screen appears only
   * before the first profile, and tapping it triggers a reload.
   */
  protected final void showError(String errorTip) {
    super.showError(errorTip);
    if (this.userInfo == null) {
      this.contentView.setVisibility(View.GONE);
      this.errorView.setVisibility(View.VISIBLE);
      this.errorTipView.setText(errorTip);
      this.errorView.setOnClickListener(new UserSpacePostClickListener(this));
      this.showingError = true;
    }
  }

  /**
   * `obj` carries the `UserProfile` and `arg1` the page number. For example, a successful page 2
   * sets `currentPage` to 2 and appends its feed, while page 1 first clears the list and stores
   * the profile.
   */
  public void handleMessage(Message localMessage) {
    super.handleMessage(localMessage);
    
    if (localMessage.what == 0) {
      UserProfile localUserProfile = (UserProfile)localMessage.obj;
      int page = localMessage.arg1;
      if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
        try {
          this.progressDialog.dismiss();
        }
        catch (Exception localException) {}
      }
      if (localUserProfile.success) {
        this.currentPage = page;
        this.totalPages = localUserProfile.totalPages;
        this.userInfo = localUserProfile;
        if (page == 1) {
          this.items.clear();
          SessionManager.getInstance(this).saveExtCredits(localUserProfile.extCredits1Name, localUserProfile.extCredits2Name);
          
          // Mode 0 caches the profile as JSON under "myinfo", which `onCreate` reads on the next
          // start; mode 1 stores it through `SessionManager`.
          if (this.mode == 0) {
            this.userSpaceView.setUser(localUserProfile, 0);
            PrefsStore prefsStore = new PrefsStore(SessionManager.getInstance(this).context);
            String json = UserProfile.toJson(localUserProfile);
            prefsStore.prefs.edit().putString("myinfo", json).commit();
          } else if (this.mode == 1) {
            this.userSpaceView.setUser(localUserProfile, 1);
            SessionManager.getInstance(this).saveUser(localUserProfile);
          }
          onUserInfoUpdated();
          
          if (this.mode == 1)
            this.countView.setText("" + localUserProfile.username);
        }
        showContent();
        this.items.addAll(localUserProfile.feedList);
        this.adapter.notifyDataSetChanged();
        // The empty tip is set from the whole merged list, not from the page just received.
        if (this.items.isEmpty())
          this.emptyTipView.setVisibility(View.VISIBLE);
        else {
          this.emptyTipView.setVisibility(View.GONE);
        }
      } else {
        showError("请求失败,点击重试.");
      }
      // Posted after both success and failure, so the refresh step runs after every response.
      this.handler.post(new UserSpaceRefreshTask(this));
    }
  }
  
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_userspace);
    
    // Mode 0 takes its own uid from prefs, which is -1 if none is stored.
    if (this.mode == 0) {
      this.targetUid = new PrefsStore(SessionManager.getInstance(this).context).prefs
        .getInt("uid", -1);
    } else {
      this.targetUid = getIntent().getIntExtra("uid", -1);
    }
    
    this.userName = getIntent().getStringExtra("name");
    getIntent().getStringExtra("avatar");
    TitleBarBuilder titleBuilder = new TitleBarBuilder(this);
    
    // Only mode 1 gets a right button; its view is kept as `countView` and later shows the
    // username.
    titleBuilder.showRightButton = (this.mode == 1);
    initTitleBar(titleBuilder);
    this.countView = titleBuilder.build().getRightView();
    
    this.userSpaceView = new UserSpaceView(this);
    
    this.listView = ((ListView)findViewById(R.id.userSpace));
    this.pullDownView = ((PullDownView)findViewById(R.id.content));
    // The header is added before `setAdapter`, as older `ListView` versions require.
    this.listView.addHeaderView(this.userSpaceView);
    this.pullDownView.setRefreshListener(this.refreshListener);
    this.adapter = new UserPostAdapter(this, this.items);
    this.listView.setAdapter(this.adapter);
    
    this.emptyTipView = ((TextView)findViewById(R.id.emptyTip));
    this.followToggle = ((ImageView)this.userSpaceView.findViewById(R.id.toggleFollow));
    this.followProgress = ((ProgressBar)this.userSpaceView.findViewById(R.id.followProgress));
    
    this.followToggle.setOnClickListener(new UserSpaceHeaderClickListener(this));
    
    // The cached profile is shown at once, before the network answer arrives.
    if (this.mode == 0) {
      SessionManager localSessionManager = SessionManager.getInstance(this);
      this.userInfo = UserProfile.parseUser(new PrefsStore(
        localSessionManager.context).prefs.getString("myinfo", ""));
      
      if (this.userInfo != null)
        this.userSpaceView.setUser(this.userInfo, 0);
    }
    else if (this.mode == 1) {
      this.userInfo = SessionManager.getInstance(this).loadUser(this.targetUid);
      
      if (this.userInfo != null) {
        this.userSpaceView.setUser(this.userInfo, 1);
      }
    }
    
    onUserInfoUpdated();
    // `currentPage` is still 1 here, so the first request always asks for page 1.
    loadPage(this.currentPage);
  }
  
  protected void initTitleBar(TitleBarBuilder paramTitleBarBuilder) {
    if (!TextUtils.isEmpty(this.userName)) {
      paramTitleBarBuilder.title = this.userName;
      paramTitleBarBuilder.style = TitleBar.getDefaultStyle();
    } else {
      // A single space is used as the title when no name was passed.
      paramTitleBarBuilder.title = " ";
      paramTitleBarBuilder.style = TitleBar.getDefaultStyle();
    }
  }
  
  public final void loadPage(int page) {
    // Every page is bound under the key "myinfo", so a new page request resets one still in
    // flight, and the progress dialog is shown.
    HttpTask localHttpTask = SessionManager.getInstance(this).loadUserSpace(this.targetUid, page, new BaseUserSpaceRequestCallback(this, page));
    bindRequest("myinfo", localHttpTask, true);
  }
  
  public void onUserInfoUpdated() {
  }
  
  public void onListLoaded() {
  }
  
  /**
   * Schedules the same refresh task that `handleMessage` posts after each response.
   */
  public static void postRefresh(BaseUserSpaceActivity paramBaseUserSpaceActivity) {
      paramBaseUserSpaceActivity.handler.post(new UserSpaceRefreshTask(paramBaseUserSpaceActivity));
  }
}
