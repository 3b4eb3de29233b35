/*
 * Sends text and webpage shares through the WeChat SDK and shows the result as a toast. register
 * must run first, because it creates the static IWXAPI that shareText, share and handleIntent all
 * use; calling them earlier fails with a NullPointerException. showShareDialog either lets the
 * user pick friend or moments through ShareChoiceListener, which calls back into share, or shares
 * straight to a friend chat. handleIntent hands incoming intents to the SDK, which calls onReq and
 * onResp on this object.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

/**
 * 微信分享相关。
 *
 */
public final class WeChatShare implements IWXAPIEventHandler
{
    /**
     * Created by the first getInstance call, whose Context is then used for toasts and the image
     * cache.
     */
    private static WeChatShare instance;
    private static IWXAPI api;
    /**
     * Result of registerApp; showShareDialog refuses to share while it is false.
     */
    private static boolean registered;
    private static String appId;

    private Context context;
    private String[] shareOptions;

    private WeChatShare(Context context)
    {
        // Index 0 shares to a friend and index 1 to moments, matching the scene values
        // ShareChoiceListener sends.
        this.shareOptions = new String[] { "分享给朋友", "分享到朋友圈" };
        this.context = context;
    }
    
    public static WeChatShare getInstance(Context context)
    {
        if (WeChatShare.instance == null)
            WeChatShare.instance = new WeChatShare(context);
        return WeChatShare.instance;
    }

    /**
     * 在使用微信api之前必须注册微信。
     * @param context Context对象
     * @param appId 微信api所需的appid
     */
    public static void register(Context context, String appId)
    {
        WeChatShare.appId = appId;
        WeChatShare.api = WXAPIFactory.createWXAPI(context, appId, false);
        // Overwrites any earlier api and appId, so calling register again replaces the previous
        // registration.
        WeChatShare.registered = WeChatShare.api.registerApp(appId);
    }

    /**
     * 分享文本到朋友/朋友圈。
     * @param text 文本内容
     * @param scene 分享场景
     */
    public static void shareText(String text, int scene)
    {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction id.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        // Only 0 and 1 are accepted, the SDK's friend-chat and timeline scenes; anything else
        // throws before any request is sent.
        if (scene == 0 || scene == 1)
            req.scene = scene;
        else
            throw new IllegalArgumentException("scene=" + scene + " is not supported.");
        WeChatShare.api.sendReq(req);
    }

    /**
     * 判断是否已设置微信appid。
     * @return
     */
    public static boolean isRegistered()
    {
        // Checks only that a non-empty appId was stored, not whether registerApp succeeded.
        return !TextUtils.isEmpty(WeChatShare.appId);
    }

    /*
     * Shares content to WeChat.
     */
    public final void share(int shareType, int scene, Object data)
    {
        // Type 1 expects a String, and type 2 a String array holding at least url, title,
        // description and image url; other types do nothing.
        switch (shareType)
        {
            case 1:
                WeChatShare.shareText((String) data, scene);
                break;
            case 2:
            {
                String[] pieces = (String[]) data;
                String url = pieces[0];
                String title = pieces[1];
                String description = pieces[2];
                String imgUrl = pieces[3];
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                if (!TextUtils.isEmpty(description))
                    msg.description = description;
                if (!TextUtils.isEmpty(imgUrl))
                {
                    DiskImageCache imageCache = DiskImageCache.getInstance(this.context);
                    // The thumbnail comes only from the local disk cache, keyed by the MD5 hex of
                    // the image url; with no cached bitmap the share goes without one.
                    Bitmap bmp = imageCache.loadBitmap(CommonUtils.md5Hex(imgUrl));
                    if (bmp != null)
                    {
                        // Scales so the longer side is at most 150 px; e.g. 600x300 gives rate 4
                        // and a 150x75 copy, while 100x80 gives a rate below 1 and is kept as is.
                        float rate = Math.max(bmp.getWidth() / 150f, bmp.getHeight() / 150f);
                        if (rate > 1)
                        {
                            Bitmap newBmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() / rate),
                                    (int) (bmp.getHeight() / rate), true);
                            // Recycles the full-size bitmap as soon as the scaled copy exists.
                            bmp.recycle();
                            bmp = newBmp;
                        }
                        msg.thumbData = Util.bmpToByteArray(bmp, true);
                    }
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Unlike shareText, the scene is not checked here and goes to the SDK as given.
                req.scene = scene;
                WeChatShare.api.sendReq(req);
                break;
            }
        }
    }

    /**
     * 显示微信分享对话框。
     * @param context Context对象
     * @param data 包含分享信息的字符串数组。
     */
    public final void showShareDialog(Context context, Object data)
    {
        if (!WeChatShare.registered)
        {
            // Shown instead of any share when registration failed; the message asks the user to
            // check that WeChat is installed, that the network works and that the app came from a
            // proper source.
            Toast.makeText(context,
                    "抱歉，微信连通失败，请您检测一下情况：\n1.您是否已安装微信。\n2.请检测您的网络连接是否正常。\n3.您的应用是否来自正规渠道。",
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            // 微信版本是否支持分享到朋友圈
            boolean supportsTimeline = WeChatShare.api
                    .getWXAppSupportAPI() >= 553779201;
            // At or above this supported API level the user gets the friend-or-moments dialog;
            // below it the page is shared straight to scene 0, a friend chat.
            if (supportsTimeline)
            {
                // ShareChoiceListener maps the picked index to a scene and calls share with type
                // 2.
                ListChoiceDialog choiceDlg = new ListChoiceDialog(context);
                choiceDlg.setTitle2("分享到微信");
                choiceDlg.setItems(this.shareOptions,
                        new ShareChoiceListener(this, data));
                choiceDlg.setCancelable(true);
                choiceDlg.setCanceledOnTouchOutside(true);
                choiceDlg.show();
            }
            else
                this.share(2, 0, data);
        }
    }

    /*
     * 接收并处理微信分享的回调。
     */
    public final void handleIntent(Intent intent)
    {
        WeChatShare.api.handleIntent(intent, this);
    }
    
    @Override
    public final void onReq(BaseReq req)
    {
        req.getType();
    }

    @Override
    public final void onResp(BaseResp resp)
    {
        String result = null;
        // Only these five codes produce a message; others, such as a user cancel, show no toast.
        switch (resp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "未成功完成分享:" + "ERR_AUTH_DENIED";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                result = "未成功完成分享:" + "ERR_SENT_FAILED";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "未成功完成分享:" + "ERR_UNSUPPORT";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result = "未成功完成分享:" + "ERR_COMM";
                break;
        }
        if (result != null)
            Toast.makeText(this.context, result, Toast.LENGTH_LONG).show();
    }
}
