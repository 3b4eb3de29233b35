// Stand-in for the messaging app's share SDK's WXMediaMessage, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * A shared message: title, description, thumbnail and content object.
 */
public class WXMediaMessage
{
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage()
    {
    }

    public WXMediaMessage(IMediaObject mediaObject)
    {
        this.mediaObject = mediaObject;
    }

    /** The message content object */
    public interface IMediaObject
    {
    }
}
