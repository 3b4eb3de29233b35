// Stand-in for the messaging app's share SDK's IWXAPIEventHandler, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * WeChat callback handler.
 */
public interface IWXAPIEventHandler
{
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
