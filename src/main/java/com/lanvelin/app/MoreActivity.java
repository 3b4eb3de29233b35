/*
 * The "更多" settings screen shows the sign-in state, the flow-mode switch, the text size and the
 * about text, and runs cache clearing, update checks and logout. Taps arrive in onClick and start
 * work through helper objects. Results that come back later arrive in handleMessage: code -1 is
 * cache cleared, 1 is an update-check timeout, 3 is a failure and 4 is success. The sign receiver
 * is created with the activity, registered in onCreate and removed in onDestroy. The static
 * helpers take the activity as an argument, which lets code outside the class reach
 * updateSignView, the logout sequence and the stored text size.
 */
package com.lanvelin.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.share.weixin.WexinTestActivity;
import com.lanrimex.app.R;

import unnamed.MoreActivityHolder;
import unnamed.ActivityRef;
import unnamed.AppConfig;
import unnamed.TitleBar;
import unnamed.BaseAlertDialog;
import unnamed.CacheCleanupThread;
import unnamed.ClosePopupListener;
import unnamed.CloseDialogListener;
import unnamed.CommonUtils;
import unnamed.ConfirmClickListener;
import unnamed.DetailedException;
import unnamed.DiskImageCache;
import unnamed.DismissOnClickListener;
import unnamed.EmptyClickListener;
import unnamed.EmptyException;
import unnamed.GroupDetailDao;
import unnamed.DatabaseHolder;
import unnamed.HttpTask;
import unnamed.ListLoadCallback;
import unnamed.LoginAwareContextStarter;
import unnamed.LogoutConfirmListener;
import unnamed.PermissionConfig;
import unnamed.PrefsStore;
import unnamed.ProgressDialog;
import unnamed.SessionManager;
import unnamed.SignStateReceiver;
import unnamed.TaskCancelListener;
import unnamed.TextSizePopup;
import unnamed.TitleBarBuilder;
import unnamed.UpdateConfirmListener;
import unnamed.UpdateDialogListener;
import unnamed.MedalJsonConverter;
import unnamed.VersionInfo;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds a reference to this activity from construction on; it listens only for
	 * "com.bfd.app.action.signstatechanged" once onCreate registers it.
	 */
	private BroadcastReceiver signReceiver= new SignStateReceiver(this);
	public TextView flowTip;
	public HttpTask updateTask;
	private ViewGroup lbsSpan;
	private ViewGroup signSpan;
	private TextView signTip;
	private TextView signText;
	private com.lanvelin.app.widget.SwitchButton flowSwitch;
	public TextView textSizeTip;
	/**
	 * Indexed by the stored "textsize" preference, 0 to 3. For index 0, onCreate shows "(小)"
	 * instead of the full label.
	 */
	public String []textSizeOptions={"小(默认)","中","大","特大"};
	public static void refreshSign(MoreActivity ma){
		ma.updateSignView();
	}
	private ProgressDialog progressDialog2;
	/**
	 * The order is: wipe all PrefsStore preferences, empty the groupdetail, groupnews and user
	 * tables, broadcast the login-state change, clear the app caches, finish every activity, then
	 * open LoginActivity. The broadcast goes out only after the stored data is gone.
	 */
	public static void logout(MoreActivity ma){
		SessionManager sm= SessionManager.getInstance(ma);		
		new PrefsStore(sm.context).prefs.edit().clear().commit();
		GroupDetailDao.getInstance(sm.context).helper.getWritableDatabase().execSQL("delete from groupdetail");
		DatabaseHolder.getInstance(sm.context).helper.getWritableDatabase().execSQL("delete from groupnews");
		MedalJsonConverter.getInstance(sm.context).helper.getWritableDatabase().execSQL("delete from user");
		Intent stateIntent=new Intent("com.bfd.app.action.loginstatechanged");
        sm.context.sendBroadcast(stateIntent);
        
        BFDApplication app=(BFDApplication) ma.getApplication();
        BFDApplication.clearCaches();
        app.finishAllActivities();
		ma.startActivity(new Intent(ma,LoginActivity.class));
	}
	/**
	 * Returns 0 when the preference was never written, so a fresh install maps to
	 * textSizeOptions[0].
	 */
	public static int getTextSize(MoreActivity ma){
		PrefsStore ps=new PrefsStore(ma);		
		int idx=ps.prefs.getInt("textsize", 0);
		return idx;
	}
	/**
	 * There are four outcomes. With the feature off, the row is hidden. When not signed in today,
	 * the row shows the tip icon and an empty tip. When signed in, it shows no icon and "(已签到)".
	 * If isSignedToday throws EmptyException, it shows no icon and "(签到不可用)".
	 */
	private void updateSignView(){
		if (AppConfig.getInstance().sign){
			signSpan.setVisibility(View.VISIBLE);
			try{
				boolean signed=SessionManager.getInstance(this).isSignedToday();
				if (!signed){
					signText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab_tipicon, 0, 0, 0); 
					signTip.setText("");
				}else{
					signText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					signTip.setText("(已签到)");
				}
			}catch(EmptyException ex){
				signText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				signTip.setText("(签到不可用)");
			}			
		}else{
			signSpan.setVisibility(View.GONE);
		}
	}
	/**
	 * Produces the app name, a tab, then "v" and the version name. For example, versionName "2.3"
	 * gives "<app_name>\tv2.3", and a failed package lookup gives "<app_name>\tvunknown".
	 */
	private String buildAboutText(){
		StringBuffer buff=new StringBuffer(getString(R.string.app_name));
		buff.append("\t");
		buff.append("v");
		PackageManager pkm=getPackageManager();		
		try{
			PackageInfo pi= pkm.getPackageInfo(getPackageName(), 0);
			buff.append(pi.versionName);
		}catch(NameNotFoundException ex){
			buff.append("unknown");
		}
		return buff.toString();
	}
	
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what){
		case -1://clear cache
			Toast.makeText(MoreActivity.this, "已为您清除缓存", Toast.LENGTH_SHORT).show();
			break;
		case 1://超时
		{
			// Every update-check outcome first closes the progress dialog that the checkupdate tap
			// opened, and only if it is still showing.
			if (progressDialog2!=null && progressDialog2.isShowing()){
				progressDialog2.dismiss();
			}
			Toast.makeText(this, "检查更新超时", Toast.LENGTH_SHORT).show();
			break;
		}
		case 3://失败
		{
			if (progressDialog2!=null && progressDialog2.isShowing()){
				progressDialog2.dismiss();
			}
			Throwable tx=(Throwable)msg.obj;
			if (tx instanceof DetailedException){
				// Concatenating with an empty string turns a null exception message into the text
				// "null" instead of throwing.
				Toast.makeText(this, ""+tx.getMessage(), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "检查更新失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 4://成功
		{
			if (progressDialog2!=null && progressDialog2.isShowing()){
				progressDialog2.dismiss();
			}
			VersionInfo verInfo=(VersionInfo)msg.obj;
			// A null VersionInfo means there is nothing newer. The dialog is shown and the method
			// returns right away rather than reaching the break.
			if (verInfo==null ){
				BaseAlertDialog bad=new BaseAlertDialog(this).setTitle2("提示");
				bad.setMessage("当前已是最新版本");
				bad.setPositiveButton("确定", new CloseDialogListener());
				bad.show();
				return;
			}
			try{
				PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
				int vc=pi.versionCode;
				// The installed versionCode is compared with minVersion. For example, minVersion
				// 12 against versionCode 10 prompts. If forceUpdate is false, the second button
				// only dismisses. If it is true, the second button is the quit choice, handled by
				// LogoutConfirmListener. When minVersion is at or below versionCode, only the
				// "latest version" toast appears.
				if (verInfo.minVersion > vc){
					boolean allowSkip=!verInfo.forceUpdate;
					if (allowSkip){
						CommonUtils.createDialog(this, getString(R.string.UpdatePrompt_txt),getString(R.string.Updatable_txt) + "\n" + verInfo.message, false,
								getString(R.string.Update_txt),getString(R.string.UpdateNext_txt), new UpdateDialogListener(this,verInfo), new DismissOnClickListener()).show();
					} else{
						CommonUtils.createDialog(this, getString(R.string.UpdatePrompt_txt), getString(R.string.Updatable_txt) + "\n" + verInfo.message, false,
								getString(R.string.Update_txt), getString(R.string.UpdateQuit_txt), new UpdateConfirmListener(this,verInfo), new LogoutConfirmListener(this)).show();
					}
				} else{
					Toast.makeText(this, getString(R.string.latest_version_txt),
							Toast.LENGTH_SHORT).show();
				}
			}catch(NameNotFoundException ex){
			}
			break;
		}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.weixin:
			startActivity(new Intent(this, WexinTestActivity.class));
			break;
		case R.id.sign:
		{
			Intent intent=new Intent(this, SignActivity.class);
			LoginAwareContextStarter laac= new LoginAwareContextStarter(this);
			// Sign-in and nearby users both go through LoginAwareContextStarter, with distinct
			// request codes -2 and -3.
			laac.startActivityOrLogin(intent, -2);
			break;
		}
		case R.id.locationSpan:
		{
			Intent intent=new Intent(this, LBSUserActivity.class);
			LoginAwareContextStarter laac= new LoginAwareContextStarter(this);
			laac.startActivityOrLogin(intent, -3);
			break;
		}
		case R.id.offlineMode:
			// Tapping anywhere on the row forwards to the switch, so the switch's own listener
			// handles every toggle.
			flowSwitch.performClick();
			break;
		case R.id.textSize:
		{
			TextSizePopup tsp=new TextSizePopup(this);
			tsp.setTitle2("字体大小");
			PrefsStore ps=new PrefsStore(this);		
			int idx=ps.prefs.getInt("textsize", 0);
			// The popup opens on the stored index, and the choice goes to MoreActivityHolder.
			tsp.setSelectedIndex(idx);
			tsp.setCanceledOnTouchOutside(true);
			tsp.setOptions(textSizeOptions, new MoreActivityHolder(this));
			tsp.show();
			break;
		}
		case R.id.clearcache:
		{
			DiskImageCache imageCache=DiskImageCache.getInstance(this);
			// Gets the activity's handler; case -1 in handleMessage shows the cache-cleared toast.
			new CacheCleanupThread(imageCache,0L,handler).start();
			break;
		}
		case R.id.checkupdate:
		{
			// No new check starts while the application reports that its update service is
			// running.
			if (((BFDApplication)getApplication()).isUpdateServiceRunning()){
				Toast.makeText(this, "正在更新", Toast.LENGTH_SHORT).show();
				break;
			}
			TaskCancelListener tcl=new TaskCancelListener(this);
			// The dialog is built once and reused across checks, so the cancel listener is
			// attached only on that first build.
			if (progressDialog2==null){
				progressDialog2=new ProgressDialog(this);
				progressDialog2.setOnCancelListener(tcl);
			}
			progressDialog2.show();
			String verName="unknown";
			try{
				PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(),0);
				verName=pi.versionName;
			}catch(NameNotFoundException ex){
				verName="unknown";
			}
			// The task is kept in updateTask so onDestroy can reset it if it is still pending. The
			// version name sent is "unknown" when the package lookup fails.
			updateTask=SessionManager.getInstance(this).checkUpdate(verName,BFDApplication.instance.getAppId(), new ListLoadCallback(this));
			break;
		}
		case R.id.about:
		{
			CommonUtils.createSingleButtonDialog(this, "关于", buildAboutText(), true,new ClosePopupListener()).show();
			break;
		}
		case R.id.switchAccount:
		{
			BaseAlertDialog bad=new BaseAlertDialog(this).setTitle2("提示");
			bad.setMessage("是否退出登录？");
			bad.setPositiveButton("确定", new ConfirmClickListener(this));
			bad.setNegativeButton("返回", new EmptyClickListener());
			bad.show();
			break;
		}
		}
		
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Reset happens only for a task that is neither cancelled nor completed.
		if (updateTask!=null && !updateTask.cancelled && !updateTask.completed){			
			updateTask.reset();			
		}
		try{
			// If onCreate returned early, the receiver was never registered. The
			// IllegalArgumentException that unregisterReceiver throws in that case is swallowed by
			// the empty catch. Setting the field to null stops a second attempt.
			if (signReceiver!=null){
				this.unregisterReceiver(signReceiver);
				signReceiver=null;
			}
		}catch(Exception ex){}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		PermissionConfig pc=PermissionConfig.getInstance(this);
		// When checkPermission(12) is true, the layout, views and receiver are never set up.
		if (pc.checkPermission(12)){
			return;
		}
		setContentView(R.layout.activity_more);
		TitleBarBuilder tbb=new TitleBarBuilder(this);
		tbb.showBack=false;
		tbb.title="更多";
		tbb.style=TitleBar.getDefaultStyle();
		tbb.build();
		findViewById(R.id.checkupdate);
		findViewById(R.id.about);
		findViewById(R.id.switchAccount);
		flowSwitch=(com.lanvelin.app.widget.SwitchButton)findViewById(R.id.toggleFlow);
		flowTip=(TextView)findViewById(R.id.flowModeTip);
		flowSwitch.setOnSwitchListener(new ActivityRef(this));
		// The flow-mode flag defaults to off. The tip text and the switch position are both set
		// from the same value.
		boolean flowOn=new PrefsStore(SessionManager.getInstance(this).context).prefs.getBoolean("flowmode", false);
		flowTip.setText(flowOn ? "(已开启)" : "(已关闭)");
		flowSwitch.setSwitch(flowOn,0L);
		
		textSizeTip=(TextView)findViewById(R.id.textSizeTip);
		int idx=new PrefsStore(this).prefs.getInt("textsize", 0);
		// For example, a stored 2 shows "(大)", and 0 shows "(小)".
		textSizeTip.setText(idx==0 ? "(小)" : ("("+ textSizeOptions[idx]+")"));
		
		signText=(TextView)findViewById(R.id.signText);
		signTip=(TextView)findViewById(R.id.signTip);
		signSpan=(ViewGroup)findViewById(R.id.signSpan);
		// Needs signText, signTip and signSpan assigned just above; otherwise it hits null views.
		updateSignView();
		this.lbsSpan=(ViewGroup)findViewById(R.id.lbsuserspan);		
		if (AppConfig.getInstance().lbsUser){
			lbsSpan.setVisibility(View.VISIBLE);			
		}else{
			lbsSpan.setVisibility(View.GONE);
		}
		IntentFilter itf=new IntentFilter();
		itf.addAction("com.bfd.app.action.signstatechanged");
		// Registered only after the sign views exist.
		registerReceiver(signReceiver,itf);
		((BFDApplication)getApplication()).logAction("moreinfo", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to super.onKeyDown, where the Activity's default back tracking
		// starts, so pressing Back does not close this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
