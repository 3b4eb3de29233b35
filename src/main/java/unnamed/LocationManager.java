package unnamed;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton holding the Baidu client and the handlers that receive its fixes.
 */
public final class LocationManager {

    private static LocationManager instance;

    /**
     * Copy-on-write, so handlers can be added or removed while a fix is being dispatched.
     */
    public List listeners = new CopyOnWriteArrayList();

    public BDLocationListener locationListener = new BaiduLocationListener(this);

    public LocationClient locationClient;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }
}
