/*
 * A clickable text span that routes a tap by its numeric type. Type 0 opens a web address, 1 opens
 * a user page by uid, 2 opens a post page by pid and optional tid, 15 hands the value to a video
 * player, and 5 adds a friend when a session is logged in. Link text is drawn in a fixed color
 * with no underline.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.MessageActivity;
import com.lanvelin.app.PostDetailPageActivity;
import com.lanvelin.app.UserSpaceActivity;

public final class LinkSpan extends ClickableSpan {
    /**
     * type selects the click branch; any value other than 0, 1, 2, 5 or 15 makes a tap do nothing.
     */
    private int type = -1;
    private String value = "";
    private String extra = "";

    public LinkSpan(int type, String value, String extra) {
        this.type = type;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void onClick(View widget) {
        final Context context = widget.getContext();

        switch (type) {
            case 0:
                try {
                    if (!TextUtils.isEmpty(value)) {

                        if (!value.contains("http://") && !value.contains("https://")) {
                            value = "http://" + value;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                        context.startActivity(intent);
                    }
                } catch (Exception e) {// 不支持的链接
                    Toast.makeText(context, "不支持的链接:\n" + value, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                Intent intent = new Intent(context, UserSpaceActivity.class);
                try {
                    // The empty catch means the intent is still launched, without a uid extra, if
                    // conversion throws.
                    intent.putExtra("uid", CommonUtils.parseIntSafe(value));
                } catch (Exception e) {
                }
                (new LoginAwareContextStarter(context)).startActivityOrLogin(intent, 9);

                break;

            case 2:
                Intent intentPost = new Intent(context, PostDetailPageActivity.class);
                try {
                    intentPost.putExtra("pid", CommonUtils.parseIntSafe(value));
                    // tid is added only when extra is non-empty, so a post link without one
                    // carries pid alone.
                    if (!TextUtils.isEmpty(extra)) {
                        intentPost.putExtra("tid", CommonUtils.parseIntSafe(extra));
                    }
                } catch (Exception e) {
                }
                (new LoginAwareContextStarter(context)).startActivityOrLogin(intentPost, 4);

                break;
            case 15:
                // 媒体点击事件
                try {
                    Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                    videoIntent.setDataAndType(Uri.parse(value), "video/*");
                    context.startActivity(videoIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "抱歉，未找到支持的播放器。", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (SessionManager.getInstance(context).isLoggedIn()) {
                    int uid = CommonUtils.parseIntSafe(value);
                    // Requires MessageActivity.instance to be set when a logged-in user taps. The
                    // parsed uid is turned back into a string for addFriend, so a non-numeric
                    // value is passed on as whatever parseIntSafe returns.
                    MessageActivity.instance.messageAdapter.addFriend(uid + "");
                }
                break;
        }

    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after the default draw state so these overrides win over the theme's link color and
        // underline.
        ds.setColor(Color.parseColor("#0078d8"));
        ds.setUnderlineText(false);
    }

}
