package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvelin.app.MainTabActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles sign-state, login-state, connectivity and new-message broadcasts for the main tab
 * activity.
 */
public final class MainTabStateReceiver extends BroadcastReceiver {

    private MainTabActivity activity;

    public MainTabStateReceiver(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.bfd.app.action.signstatechanged".equals(intent.getAction())) {
            int signState = intent.getIntExtra("signstate", 0);
            MainTabActivity.updateMoreTip(this.activity, signState);
        } else if ("com.bfd.app.action.loginstatechanged".equals(intent.getAction())) {
            // When logged in, user data is reloaded.
            if (SessionManager.getInstance(this.activity).isLoggedIn()) {
                MainTabActivity.loadUserData(this.activity);
            } else {
                // On logout, the sign state and all three unread counts are set to 0, and a msgnew
                // broadcast with a count of 0 is sent.
                SessionManager.getInstance(this.activity).saveSignState(0);
                SessionManager sessionManager = SessionManager.getInstance(this.activity);
                Intent msgIntent = new Intent("com.bfd.app.action.msgnew");
                msgIntent.putExtra("msgcount", 0);
                sessionManager.context.sendBroadcast(msgIntent);
                SessionManager.getInstance(this.activity).saveUnreadCount(0, 0, 0);
            }
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // getActiveNetworkInfo returns null when no network is active, hence the null check.
            NetworkInfo networkInfo = ((ConnectivityManager) this.activity.getSystemService("connectivity")).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                SessionManager sessionManager = SessionManager.getInstance(this.activity);
                PrefsStore prefsStore = new PrefsStore(sessionManager.context);
                int signState = prefsStore.prefs.getInt("sign_state", 0);
                long signTimestamp = prefsStore.prefs.getLong("sign_timestamp", 0L);
                // a sign state saved on another day no longer counts
                SimpleDateFormat dateFormat;
                // E.g. a timestamp from yesterday formats to a different yyyy-MM-dd string, so the
                // state drops to 0. A missing timestamp defaults to 0, which never matches today.
                if (!(dateFormat = new SimpleDateFormat("yyyy-MM-dd")).format(new Date()).equals(dateFormat.format(new Date(signTimestamp)))) {
                    signState = 0;
                }

                // User data is reloaded only when no sign state is recorded for today.
                if (signState == 0) {
                    MainTabActivity.loadUserData(this.activity);
                }
            }
        } else if ("com.bfd.app.action.msgnew".equals(intent.getAction())) {
            int msgCount = intent.getIntExtra("msgcount", 0);
            MainTabActivity.updateMsgTip(this.activity, msgCount);
        }

    }
}
