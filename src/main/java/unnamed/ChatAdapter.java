/*
 * Base list adapter for a chat screen. Each SpannedItem is drawn as a received or a sent bubble
 * depending on whether its sender matches the logged-in user. Subclasses supply what happens on
 * resend and on long-press, which the listeners created here call back into. The converted text is
 * cached on each item, and the side chosen for each item is cached too.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.util.List;

public abstract class ChatAdapter extends BaseAdapter {
  private List messages;
  Context context;
  /**
   * Logged-in user's id, read once from stored preferences under "uid", or -1 when none is stored.
   */
  private int currentUserId;

  public ChatAdapter(Context context, List messages) {
    this.messages = messages;
    this.context = context;
    SessionManager manager = SessionManager.getInstance(context);
    this.currentUserId = new PrefsStore(manager.context).prefs.getInt("uid", -1);
  }

  /**
   * Called by ResendClickListener when the resend icon of a failed sent message is tapped.
   */
  public abstract void onResend(SpannedItem spannedItem);

  /**
   * Called by both long-click listeners for received and sent bubbles.
   */
  public abstract void onMessageLongClick(SpannedItem spannedItem);

  /**
   * Tags an avatar URL with dftype=chat. For example "a.png" becomes "a.png?dftype=chat" and
   * "a?x=1" becomes "a?x=1&dftype=chat"; a null or empty URL is returned as it is.
   */
  private static String appendChatType(String url) {
    if (!TextUtils.isEmpty(url)) {
      if (url.contains("?")) {
        url = url + "&dftype=chat";
      } else {
        url = url + "?dftype=chat";
      }
    }
    return url;
  }

  @Override
  public int getCount() {
    return this.messages.size();
  }

  @Override
  public Object getItem(int position) {
    return this.messages.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    SpannedItem item = (SpannedItem) this.messages.get(position);
    // A position of -1 means the side has not been decided yet. The item's index is compared with
    // the current user: a match gives 1 (sent), anything else gives 0 (received). The result is
    // stored on the item, so this runs once per item.
    if (item.position == -1) {
      if (this.currentUserId == item.index) {
        item.position = 1;
      } else {
        item.position = 0;
      }
    }

    View result;
    switch (item.position) {
      case 0:
        // A fresh layout is inflated on every call and the recycled view is ignored, because the
        // two bubble layouts differ.
        view = LayoutInflater.from(this.context).inflate(R.layout.item_chatmsg_receive, null);

        ImageView head = (ImageView) view.findViewById(R.id.head);
        Context context = this.context;
        if (AsyncImageLoader.instance == null) {
          AsyncImageLoader.instance = new AsyncImageLoader(context);
        }
        AsyncImageLoader.instance.display(head, appendChatType(item.url));

        TextView content = (TextView) view.findViewById(R.id.content);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Caps the bubble at three fifths of the screen width, for example 1080 px gives 648.
        content.setMaxWidth(SessionManager.getInstance(this.context).getScreenWidth() * 3 / 5);
        content.setBackgroundResource(R.drawable.chat_bg_right);
        content.setOnLongClickListener(new ReceiveLongClickListener(this, content, item));

        // The HTML is formatted and converted only while spanned is empty, then kept on the item
        // for later binds.
        if (TextUtils.isEmpty(item.spanned)) {
          item.spanned = CommonUtils.htmlToSpanned(
              PostHtmlFormatter.formatHtml(item.text),
              new HtmlImageGetter(content));
        }
        content.setText(item.spanned);

        head.setOnClickListener(new ChatAvatarClickListener(this, item));

        result = view;
        break;
      case 1:
        view = LayoutInflater.from(this.context).inflate(R.layout.item_chatmsg_send, null);

        ImageView head2 = (ImageView) view.findViewById(R.id.head);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        ImageView reSend = (ImageView) view.findViewById(R.id.reSend);

        Context context2 = this.context;
        if (AsyncImageLoader.instance == null) {
          AsyncImageLoader.instance = new AsyncImageLoader(context2);
        }
        AsyncImageLoader.instance.display(head2, appendChatType(item.url));

        TextView content2 = (TextView) view.findViewById(R.id.content);
        content2.setMovementMethod(LinkMovementMethod.getInstance());
        content2.setMaxWidth(SessionManager.getInstance(this.context).getScreenWidth() * 3 / 5);
        content2.setBackgroundResource(R.drawable.chat_bg_left);
        content2.setOnLongClickListener(new SendLongClickListener(this, content2, item));

        if (TextUtils.isEmpty(item.spanned)) {
          item.spanned = CommonUtils.htmlToSpanned(
              PostHtmlFormatter.formatHtml(item.text),
              new HtmlImageGetter(content2));
        }
        content2.setText(item.spanned);

        // flags 0 hides both indicators, 1 shows the progress spinner, and 2 shows the resend icon
        // with its listener. Any other value leaves the layout's default visibility.
        if (item.flags == 0) {
          progress.setVisibility(View.GONE);
          reSend.setVisibility(View.GONE);
        } else if (item.flags == 1) {
          progress.setVisibility(View.VISIBLE);
          reSend.setVisibility(View.GONE);
        } else if (item.flags == 2) {
          progress.setVisibility(View.GONE);
          reSend.setVisibility(View.VISIBLE);
          reSend.setOnClickListener(new ResendClickListener(this, item));
        }

        result = view;
        break;
      default:
        result = null;
        break;
    }

    return result;
  }
}
