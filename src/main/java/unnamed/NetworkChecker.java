package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查（单例），基于 ConnectivityManager。
 */
public final class NetworkChecker
{
    private static NetworkChecker instance;

    private final ConnectivityManager connectivityManager;

    private NetworkChecker(Context context)
    {
        connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized NetworkChecker getInstance(Context context)
    {
        if (instance == null)
            instance = new NetworkChecker(context);
        return instance;
    }

    /**
     * 当前是否有可用的网络连接。
     */
    public boolean isAvailable()
    {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前连接是否为 Wi-Fi。
     */
    public boolean isWifi()
    {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
