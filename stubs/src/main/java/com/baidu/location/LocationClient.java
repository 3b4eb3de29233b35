// Stand-in for the location SDK's LocationClient, which can't be had here (no location
// service on this machine). start() delivers one location, read from the system property
// "stub.location" ("lat,lng"; default 39.9042,116.4074), to the registered listeners on the
// main thread, as the device's location service would.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location client: after start() it hands one location result to the registered listener.
 */
public class LocationClient
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context)
    {
        // The context is not needed: the location comes from a setting.
    }

    public void registerLocationListener(BDLocationListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * The SDK's client applies these options; this stub ignores them, so coordinate type and the
     * other settings have no effect.
     */
    public void setLocOption(LocationClientOption option)
    {
        // The option is not needed: the location comes from a setting.
    }

    /**
     * Starts locating; the result arrives later on the main thread, never inside this call.
     */
    public void start()
    {
        this.started = true;
        this.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (started)
                {
                    BDLocation location = readLocation();
                    for (BDLocationListener listener : listeners)
                        listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop()
    {
        this.started = false;
    }

    /** "lat,lng" from the stub.location setting; a bad or missing value gives the default. */
    private static BDLocation readLocation()
    {
        String value = System.getProperty("stub.location", "39.9042,116.4074");
        try
        {
            String[] parts = value.split(",");
            return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        }
        catch (RuntimeException e)
        {
            return new BDLocation(39.9042, 116.4074);
        }
    }
}
