// Stand-in for the location SDK's BDLocationListener, which can't be had here.
package com.baidu.location;

/**
 * Location result callback.
 */
public interface BDLocationListener
{
    /** Got a location result */
    void onReceiveLocation(BDLocation location);

    /** Got a point-of-interest result */
    void onReceivePoi(BDLocation poi);
}
