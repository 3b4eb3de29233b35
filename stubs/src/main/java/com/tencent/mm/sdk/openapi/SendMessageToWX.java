// Stand-in for the messaging app's share SDK's SendMessageToWX, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * Sends a message to WeChat.
 */
public class SendMessageToWX
{
    /** Send request; scene 0 is a chat, 1 the moments timeline */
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
