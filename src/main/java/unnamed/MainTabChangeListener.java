package unnamed;

import android.content.Intent;
import android.widget.TabHost;

import com.lanvelin.app.LoginActivity;
import com.lanvelin.app.MainTabActivity;

public final class MainTabChangeListener implements TabHost.OnTabChangeListener {

    private MainTabActivity activity;
	
	public MainTabChangeListener(MainTabActivity activity) {
		this.activity = activity;
    }

	@Override
	public final void onTabChanged(String tabId) {
		int permId = 0;
		// Tab ids must be numeric, or Integer.valueOf throws NumberFormatException. Unknown
		// indexes keep permission id 0.
		switch (Integer.valueOf(tabId).intValue()) {
		case 0:
			permId = 1;
			break;
		case 1:
			permId = 2;
			break;
		case 2:
			permId = 10;
			break;
		case 3:
			permId = -1;
			break;
		case 4:
			permId = 12;
			break;
		default:
			break;
		}
		
		// If the check returns true, the chosen tab is destroyed, the last accepted tab is
		// reselected, and a login prompt opens. The requested tab index is stored in the cache
		// store.
		if (PermissionConfig.getInstance(this.activity).checkPermission(permId)) {
			this.activity.getLocalActivityManager().destroyActivity(tabId, true);
			this.activity.tabHost.setCurrentTab(this.activity.defaultTab);
			Intent intent = new Intent(activity, LoginActivity.class);

			ValueParser valueParser = new ValueParser();
			valueParser.enabled = true;
			valueParser.counter = Integer.valueOf(tabId);

			CommonUtils.getInstance().cacheStore = valueParser;
			CommonUtils.showLoginPrompt(activity, intent).show();
		} else {
			// Otherwise the chosen tab becomes the fallback tab for later checks.
			this.activity.defaultTab = Integer.valueOf(tabId);
		}
	}
}
