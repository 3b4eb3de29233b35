// Stand-in for the messaging app's share SDK's WXAPIFactory, which can't be had here: a share service whose
// messaging app is not on this machine. registerApp accepts any non-empty app id; sendReq does
// not deliver anything, it keeps the request in lastReq (for a look at what would have been
// shared) and returns true; handleIntent builds the response from the intent's int extra
// "errCode" and hands it to the handler (an intent without it is not a response: false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Creates the WeChat interface object.
 */
public class WXAPIFactory
{
    /** The last request given to sendReq, or null. */
    public static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature)
    {
        return new IWXAPI()
        {
            @Override
            public boolean registerApp(String id)
            {
                return id != null && id.length() > 0;
            }

            @Override
            public boolean sendReq(BaseReq req)
            {
                lastReq = req;
                return true;
            }

            // Fixed here; the SDK reports the installed app's level, 0 without one.
            @Override
            public int getWXAppSupportAPI()
            {
                // 0x21020001: the first level that shares to the timeline as well.
                return 0x21020001;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
            {
                if (intent == null || !intent.hasExtra("errCode"))
                    return false;
                BaseResp resp = new BaseResp()
                {
                };
                resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
