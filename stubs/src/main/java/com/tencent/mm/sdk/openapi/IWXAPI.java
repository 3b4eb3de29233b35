// Stand-in for the messaging app's share SDK's IWXAPI, which can't be had here (a share
// service; see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * WeChat interface.
 */
public interface IWXAPI
{
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    int getWXAppSupportAPI();

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
