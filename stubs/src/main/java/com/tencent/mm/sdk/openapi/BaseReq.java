// Stand-in for the messaging app's share SDK's BaseReq, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * 发给微信的请求。
 */
public abstract class BaseReq
{
    public String transaction;

    public abstract int getType();
}
