// Stand-in for the messaging app's share SDK's WXWebpageObject, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * Web page content.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject
{
    public String webpageUrl;
}
