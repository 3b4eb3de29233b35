// Stand-in for the messaging app's share SDK's WXMediaMessage, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * 分享的消息：标题、描述、缩略图和内容对象。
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

    /** 消息内容对象 */
    public interface IMediaObject
    {
    }
}
