// Stand-in for the messaging app's share SDK's WXTextObject, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * Text content.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject
{
    public String text;
}
