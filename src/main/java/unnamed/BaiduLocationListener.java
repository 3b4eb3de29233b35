package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.Iterator;

/**
 * Forwards each Baidu location fix to every handler registered in the manager's listener list.
 */
final class BaiduLocationListener implements BDLocationListener {

    private LocationManager manager;

    BaiduLocationListener(LocationManager locationManager) {
        this.manager = locationManager;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        // Every list element must be an LBSLocationHandler, or the cast throws ClassCastException.
        if (!this.manager.listeners.isEmpty()) {
            Iterator iterator = this.manager.listeners.iterator();
            while (iterator.hasNext()) {
                ((LBSLocationHandler) iterator.next()).onLocationReceived(location);
            }
        }
    }

    @Override
    public final void onReceivePoi(BDLocation poi) {
    }
}
