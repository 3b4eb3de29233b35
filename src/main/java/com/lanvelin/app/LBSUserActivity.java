/*
 * Lists nearby users by device location in pages. On creation, if the stored "allowlocation" flag
 * is not set, a consent dialog is shown and its listeners handle what follows; otherwise the
 * location client is configured and started at once. handleMessage takes message 0 as a page
 * result, a Poll with the page in arg1, and message 1 as a request to reload the current page
 * using the latitude and longitude fields. requestNearbyUsers sends the app id, user id,
 * coordinates and page. The static helpers give the listeners access to private state, and
 * onDestroy stops the shared location client and unregisters this activity's handler.
 */
package com.lanvelin.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClientOption;
import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.TitleBar;
import unnamed.ClearLocationClickListener;
import unnamed.CommonUtils;
import unnamed.HttpTask;
import unnamed.LBSLoadMoreListener;
import unnamed.LBSLocationHandler;
import unnamed.LBSRequestCallback;
import unnamed.LocationDialogCancelListener;
import unnamed.LocationDialogNegativeListener;
import unnamed.LocationManager;
import unnamed.LocationPermissionOkListener;
import unnamed.LocationRequestClickListener;
import unnamed.ListRefreshTask;
import unnamed.LbsUserAdapter;
import unnamed.PullDownListener;
import unnamed.Poll;
import unnamed.PrefsStore;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.TitleBarBuilder;

public class LBSUserActivity extends BaseActivity {
    
	/**
	 * Set true whenever the location client is started from here; only stopLocating clears it.
	 */
	private boolean locating = false;
	public boolean loadingMore;
	
	/**
	 * Coordinates are kept as strings and sent unchanged as the lat and lon parameters.
	 */
	public String latitude;
    public String longitude;
    
    /**
     * Registered with the shared LocationManager listener list in configureLocationClient and
     * removed in onDestroy.
     */
    private LBSLocationHandler locationListener = new LBSLocationHandler(this);
    
    private ListView userList;
    public PullDownView pullContainer;
    /**
     * Shared with the adapter, so it is changed in place before each notify.
     */
    private List users = new ArrayList();
    
    private LbsUserAdapter userAdapter;
    
    public int totalPages = 1;
    public int currentPage = 1;
    private PullDownListener refreshListener = new LBSLoadMoreListener(this);
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_lbsuser);

        TitleBarBuilder builder = new TitleBarBuilder(this);
        builder.showBack = true;
        builder.title = "附近的人";
        builder.backgroundColor = TitleBar.getThemeColor();
        // The right button triggers ClearLocationClickListener.
        builder.rightButton = builder.addIconButton(R.drawable.ic_del_lbs, new ClearLocationClickListener(this));
        builder.build();

        pullContainer = (PullDownView) findViewById(R.id.pull_container);
        // Pull-to-refresh is turned off here; the container is still given the listener.
        pullContainer.setRefresh(false);
        pullContainer.setRefreshListener(this.refreshListener);
        
        userList = (ListView) findViewById(R.id.userlist);
        userAdapter = new LbsUserAdapter(this, users);
        userList.setAdapter(userAdapter);

        SessionManager session = SessionManager.getInstance(this);
        // The flag defaults to false, so the consent dialog appears until it has been stored as
        // true.
        if (!new PrefsStore(session.context).prefs.getBoolean("allowlocation", false)) {
            Dialog tip = CommonUtils.createDialog(this, "提示", "查看附近的人功能将获取你的地理位置信息，你的位置信息会被保留一段时间。通过右上角的清除功能可随时手动清除位置信息。",
                    true, "确定", "取消", new LocationPermissionOkListener(this), new LocationDialogNegativeListener(
                            this));
            tip.setOnCancelListener(new LocationDialogCancelListener(this));
            tip.show();
        } else {
        	// Same start sequence as beginLocating, preceded by configuration.
        	this.configureLocationClient();
            this.showProgress((DialogInterface.OnCancelListener) null);
            LocationManager.getInstance().locationClient.start();
            this.locating = true;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is shared through LocationManager, so it is stopped and this handler removed
        // so a destroyed activity gets no further fixes.
        LocationManager.getInstance().locationClient.stop();
        LocationManager.getInstance().listeners.remove(this.locationListener);
    }
    
    private void configureLocationClient() {
    	LocationManager manager = LocationManager.getInstance();
    	// The contains check keeps repeated configuration from registering the same handler twice.
    	if (!manager.listeners.contains(this.locationListener)) {
    		manager.listeners.add(this.locationListener);
    	}
        LocationClientOption option = new LocationClientOption();
        // Requests gcj02 coordinates with no POI details and no cached fix.
        option.setCoorType("gcj02");
        option.setPoiExtraInfo(false);
        option.disableCache(true);
        option.setServiceName("com.baidu.location.service");
        LocationManager.getInstance().locationClient.setLocOption(option);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what) {
            case 0: {
                // 获取到当前用户所在地附近的人
                int page = msg.arg1;
                Poll root = (Poll) msg.obj;
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                // enabled is the success flag; index gives the total page count.
                if (root.enabled) {
                    // 内容解析无误
                    this.currentPage = page;
                    this.totalPages = root.index;
                    // Page 1 replaces the list; for example, arg1 of 2 appends to what page 1
                    // loaded.
                    if (currentPage == 1) {
                        this.users.clear();
                    }
                    // Content is shown first; an empty merged list then switches to the error
                    // view.
                    showContent();
                    this.users.addAll(root.options);
                    if (this.users.isEmpty()) {
                        this.showError("没有查找到附近用户，点击刷新");
                    } else {
                        this.userAdapter.notifyDataSetChanged();
                    }
                } else {
                    this.showError("解析失败，点击重试");
                }
                // Posted after both success and failure of a page result.
                this.handler.post(new ListRefreshTask(this));
                break;
            }
            case 1: {
                // Message 1 reloads the current page with whatever coordinates are stored.
                requestNearbyUsers(this.currentPage);
                break;
            }
        }
    }

    @Override
    protected final void showError(String msg) {
        super.showError(msg);
        // Unlike the base, showingError is set only when the full-screen error is shown, which is
        // only while no users are listed.
        if (this.users.isEmpty()) {
            this.contentView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            this.errorTipView.setText(msg);
            this.errorView.setOnClickListener(new LocationRequestClickListener(this));
            this.showingError = true;
        }
    }
    
    private void requestNearbyUsers(int page) {
        SessionManager session = SessionManager.getInstance(this);
        String lat = this.latitude;
        String lon = this.longitude;
        LBSRequestCallback callback = new LBSRequestCallback(this, page);
        Map<String, String> params = new HashMap<String, String>();
        
        params.put("appid", BFDApplication.instance.getAppId());
        // A missing stored uid is sent as "-1".
        params.put("uid", "" + new PrefsStore(session.context).prefs.getInt("uid", -1));
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("page", "" + page);
        
        HttpTask task = new HttpTask(ApiUrls.getLbsGetUserUrl(), params, 1, new JsonResponseParser(40));
        task.listeners.add(callback);
        task.execute();
        
        // The task is bound under "lbsuserlist" with true as the third argument.
        this.bindRequest("lbsuserlist", task, true);
    }
    
    public final void scheduleRefresh() {
        this.handler.post(new ListRefreshTask(this));
    }
    
    public static void startLocating(LBSUserActivity instance) {
    	instance.configureLocationClient();
    }
    
    public static void loadUsers(LBSUserActivity instance, int curPage) {
    	instance.requestNearbyUsers(curPage);
    }
    
    
    public static void beginLocating(LBSUserActivity instance) {
    	instance.showProgress((DialogInterface.OnCancelListener) null);
    	LocationManager.getInstance().locationClient.start();
        instance.locating = true;
    }
    
    public static boolean isLocating(LBSUserActivity instance) {
    	return instance.locating;
    }
    
    /**
     * Clears the flag and always returns false.
     */
    public static boolean stopLocating(LBSUserActivity instance) {
    	instance.locating = false;
    	return false;
    }
    
    /**
     * 请求服务器删除用户位置信息
     */
    public static void clearLocationInfo(LBSUserActivity instance) {
        SessionManager session = SessionManager.getInstance(instance);
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", BFDApplication.instance.getAppId());
        params.put("uid", "" + new PrefsStore(session.context).prefs.getInt("uid", -1));
        // No response parser or listener is attached and the task is not bound, so the result is
        // not observed here.
        HttpTask task = new HttpTask(ApiUrls.getLbsDeleteUserUrl(), params, 1, null);
        task.execute();
    }
}
