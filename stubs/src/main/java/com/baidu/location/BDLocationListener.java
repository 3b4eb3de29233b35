// Stand-in for the location SDK's BDLocationListener, which can't be had here.
package com.baidu.location;

/**
 * 定位结果回调。
 */
public interface BDLocationListener
{
    /** 收到一次定位结果 */
    void onReceiveLocation(BDLocation location);

    /** 收到一次兴趣点结果 */
    void onReceivePoi(BDLocation poi);
}
