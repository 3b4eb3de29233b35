// Stand-in for the messaging app's share SDK's SendMessageToWX, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * 发送消息到微信。
 */
public class SendMessageToWX
{
    /** 发送请求；scene 0 为会话，1 为朋友圈 */
    public static class Req extends BaseReq
    {
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType()
        {
            return 2;
        }
    }
}
