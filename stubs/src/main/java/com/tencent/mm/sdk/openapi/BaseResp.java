// Stand-in for the messaging app's share SDK's BaseResp, which can't be had here.
package com.tencent.mm.sdk.openapi;

/**
 * A result returned by WeChat.
 */
public abstract class BaseResp
{
    public int errCode;

    /** Result code */
    public static class ErrCode
    {
        /**
         * Lacks the SDK's ERR_USER_CANCEL, -2.
         */
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_SENT_FAILED = -3;
        public static final int ERR_AUTH_DENIED = -4;
        public static final int ERR_UNSUPPORT = -5;
    }
}
