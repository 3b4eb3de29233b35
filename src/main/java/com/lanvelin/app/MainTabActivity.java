/*
 * Builds the main screen from the parallel tab arrays, with each tab hosting its activity through
 * an intent and tagged "0" to "4" so the index in the "tab" extra picks it. onCreate registers
 * MainTabStateReceiver for sign-in, login, connectivity and new-message broadcasts, starts an
 * update check unless the update service is running, and asks for the unread count and sign-in
 * state when logged in. The static helpers take the activity as an argument, so callbacks and the
 * receiver can update the hints on tab children 2 and 4 and show the update dialog. onNewIntent
 * lets a running instance switch tabs, and onDestroy unregisters the receiver.
 */
package com.lanvelin.app;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanrimex.app.R;

import unnamed.AppConfig;
import unnamed.CommonUtils;
import unnamed.DismissOnClickListener;
import unnamed.ExitConfirmListener;
import unnamed.ExitDismissListener;
import unnamed.MainTabChangeListener;
import unnamed.MainTabStateReceiver;
import unnamed.PrefsStore;
import unnamed.SessionManager;
import unnamed.SignStateCallback;
import unnamed.UnreadSummaryCallback;
import unnamed.UpdateCheckCallback;
import unnamed.UpdateStartFallbackListener;
import unnamed.UpdateStartListener;
import unnamed.VersionInfo;

/**
 * Main screen: five tabs, home, groups, messages, me and more. Tab ids are "0" to "4"; after login
 * the intent's "tab" extra opens a given tab.
 */
public class MainTabActivity extends TabActivity {
    /**
     * Parallel arrays: index i gives tab i its label and its activity, so both must keep the same
     * length and order. The loop in onCreate runs over TAB_CLASSES.length.
     */
    private static final String[] TAB_TITLES = { "首页", "圈子", "消息", "我的", "更多" };
    private static final Class[] TAB_CLASSES = { HomePageVActivity.class, GroupsActivity.class,
            MessageActivity.class, MySpaceActivityTB.class, MoreActivity.class };

    /**
     * Set in onCreate. The static helpers read it, so they must not run before onCreate.
     */
    public TabHost tabHost;
    /** The last tab allowed to open */
    public int defaultTab = 0;
    public Handler handler = new Handler();
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls stay paired.
     */
    private MainTabStateReceiver stateReceiver;

    /**
     * Sign-in hint on the "more" tab: shown when sign-in is on and today is not signed yet (1).
     */
    public static void updateMoreTip(MainTabActivity activity, int signState) {
        // Child 4 is the "more" tab, following the order of TAB_CLASSES.
        View tip = activity.tabHost.getTabWidget().getChildTabViewAt(4).findViewById(R.id.tabTip);
        // With sign-in enabled, a state of 1 shows the hint; a state of 0 or 2 hides it with GONE.
        tip.setVisibility(AppConfig.getInstance().sign && signState == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * When logged in, reads the unread message count and sign-in state; the results update the tab
     * hints through broadcasts.
     */
    public static void loadUserData(MainTabActivity activity) {
        SessionManager sessionManager = SessionManager.getInstance(activity);
        if (sessionManager.isLoggedIn()) {
            // Two separate requests, "pmdetail" and "qiandao", each with its own callback that
            // holds this activity.
            sessionManager.sendTip("pmdetail", new UnreadSummaryCallback(activity));
            sessionManager.sendTip("qiandao", new SignStateCallback(activity));
        }
    }

    /**
     * The unread message count is shown on the "messages" tab, hidden at 0.
     */
    public static void updateMsgTip(MainTabActivity activity, int count) {
        TextView tip = (TextView) activity.tabHost.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tabTip);
        // Concatenating with "" turns the int into text; for example, 3 shows "3".
        tip.setText("" + count);
        // Any count of 0 or below hides the hint.
        tip.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Offers the update when there is a new version; for a forced update the second button quits.
     */
    public static void checkUpdate(MainTabActivity activity, VersionInfo versionInfo) {
        // Stays 0 if the package lookup fails, so any minVersion above 0 then offers the update.
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {
        }
        // For example, minVersion 12 with an installed versionCode of 10 shows the dialog, and 10
        // against 10 does not. A null versionInfo shows nothing.
        if (versionInfo != null && versionInfo.minVersion > versionCode) {
            String message = activity.getString(R.string.Updatable_txt) + "\n" + versionInfo.message;
            if (!versionInfo.forceUpdate) {
                // Optional update: the second button just dismisses the dialog.
                CommonUtils.createDialog(activity, activity.getString(R.string.UpdatePrompt_txt), message, false,
                        activity.getString(R.string.Update_txt), activity.getString(R.string.UpdateNext_txt),
                        new UpdateStartListener(activity, versionInfo), new DismissOnClickListener()).show();
            } else {
                // Forced update: the second button goes to ExitDismissListener instead of
                // dismissing.
                CommonUtils.createDialog(activity, activity.getString(R.string.UpdatePrompt_txt), message, false,
                        activity.getString(R.string.Update_txt), activity.getString(R.string.UpdateQuit_txt),
                        new UpdateStartFallbackListener(activity, versionInfo), new ExitDismissListener(activity)).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintab);
        this.tabHost = getTabHost();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_CLASSES.length; i++) {
            View indicator = inflater.inflate(R.layout.item_tab_indicator, null);
            ((TextView) indicator.findViewById(R.id.tabText)).setText(TAB_TITLES[i]);
            // The tag "" + i makes tag "2" the messages tab.
            this.tabHost.addTab(this.tabHost.newTabSpec("" + i).setIndicator(indicator)
                    .setContent(new Intent(this, TAB_CLASSES[i])));
        }
        // The listener is set before setCurrentTab, so the switch asked for by the extra also goes
        // through MainTabChangeListener.
        this.tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
        // LoginActivity.startTarget sets "tab". Without it, defaultTab (0) opens the home tab.
        this.tabHost.setCurrentTab(getIntent().getIntExtra("tab", this.defaultTab));

        this.stateReceiver = new MainTabStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bfd.app.action.signstatechanged");
        filter.addAction("com.bfd.app.action.loginstatechanged");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.bfd.app.action.msgnew");
        registerReceiver(this.stateReceiver, filter);

        // No check while the update service is already downloading
        if (!BFDApplication.instance.isUpdateServiceRunning()) {
            // Sent as "unknown" if the package lookup fails.
            String versionName = "unknown";
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (NameNotFoundException e) {
            }
            SessionManager.checkUpdate(versionName, BFDApplication.instance.getAppId(), new UpdateCheckCallback(this));
        }
        loadUserData(this);
        // Starts from the stored sign state, with 0 as the default when none is saved, which hides
        // the hint until newer state arrives.
        updateMoreTip(this, new PrefsStore(SessionManager.getInstance(this).context).prefs.getInt("sign_state", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so a later getIntent returns this one and not the first.
        setIntent(intent);
        // startTarget's CLEAR_TOP and SINGLE_TOP flags deliver here when this activity already
        // exists.
        this.tabHost.setCurrentTab(intent.getIntExtra("tab", this.defaultTab));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The tabs return false for the back key; here the user is asked whether to quit
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.createDialog(this, "提示", "确定要退出吗？", true, "退出", "取消",
                    new ExitConfirmListener(this), new DismissOnClickListener()).show();
            // Returning true consumes the back key, so the activity stays open until the dialog is
            // answered.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(this.stateReceiver);
        super.onDestroy();
    }
}
