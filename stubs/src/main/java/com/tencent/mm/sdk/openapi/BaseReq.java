// Stand-in for the messaging app's share SDK's BaseReq, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq
{
    public String transaction;

    public abstract int getType();
}
