/*
 * Lazily created singleton around the system ConnectivityManager. It answers whether the active
 * network is connected and whether that network is Wi-Fi.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check (singleton), based on ConnectivityManager.
 */
public final class NetworkChecker
{
    private static NetworkChecker instance;

    private final ConnectivityManager connectivityManager;

    private NetworkChecker(Context context)
    {
        // The manager comes from the application context, and the context passed in is not stored.
        connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized NetworkChecker getInstance(Context context)
    {
        // Only the first call's context is used, and later arguments are ignored. The method is
        // synchronized, so concurrent first calls build a single instance.
        if (instance == null)
            instance = new NetworkChecker(context);
        return instance;
    }

    /**
     * Whether a network connection is available now.
     */
    public boolean isAvailable()
    {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which reads as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Whether the current connection is Wi-Fi.
     */
    public boolean isWifi()
    {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A Wi-Fi network that is not yet connected yields false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
