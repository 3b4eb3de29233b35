/*
 * Binds a list of BfdMessage to rows, choosing a custom widget for some message types and an
 * inflated item_msg layout for the rest. A recycled row is reused only when it is already the
 * matching widget class. The inflated rows keep their child views in a MessageViewHolder, load the
 * sender avatar asynchronously, and render the message title as HTML.
 */
package unnamed;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelin.app.widget.MessageAtView;
import com.lanvelin.app.widget.MessageChatView;
import com.lanvelin.app.widget.MessageNotifView;
import com.lanrimex.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Picks one of several row views by msgType; addFriend does nothing.
 */
public class BaseMessageListAdapter extends BaseAdapter {
  /**
   * One formatter per adapter instance, used only from getView.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
  private List messages;
  Context context;

  public BaseMessageListAdapter(Context context, List messages) {
    this.context = context;
    this.messages = messages;
  }

  /**
   * Empty in this class; subclasses can override it.
   */
  public void addFriend(String uid) {
  }

  /**
   * Swaps the list reference itself, so later changes to the caller's list show after the next
   * refresh.
   */
  public final void setMessages(List messageList) {
    this.messages = messageList;
    this.notifyDataSetChanged();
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
    View result;
    BfdMessage message = (BfdMessage) this.messages.get(position);
    // Types 1 and 2 share MessageAtView, which also receives the row position.
    if (message.msgType == 2 || message.msgType == 1) {
      if ((view == null) || !(view instanceof MessageAtView)) {
        view = new MessageAtView(this.context);
      }
      ((MessageAtView) view).setMsg(message, position);
      result = view;
    } else if (message.msgType == 0) {
      if ((view == null) || !(view instanceof MessageNotifView)) {
        view = new MessageNotifView(this.context);
      }
      ((MessageNotifView) view).setMessage(message, position);
      result = view;
    } else if (message.msgType == 4 || message.msgType == 3) {
      new MessageChatView(this.context);
      if ((view == null) || !(view instanceof MessageChatView)) {
        view = new MessageChatView(this.context);
      }
      ((MessageChatView) view).setMsg(message);
      result = view;
    } else {
      // A recycled view of another row type is replaced, so its tag is a
      // MessageViewHolder or null.
      if (view == null || view instanceof MessageAtView
          || view instanceof MessageNotifView || view instanceof MessageChatView) {
        view = LayoutInflater.from(this.context).inflate(R.layout.item_msg, null);
      }
      MessageViewHolder holder = (MessageViewHolder) view.getTag();
      if (holder == null) {
        holder = new MessageViewHolder();
        holder.image = (ImageView) view.findViewById(R.id.avatarIcon);
        holder.date = (TextView) view.findViewById(R.id.pubdate);
        holder.content = (TextView) view.findViewById(R.id.msgContent);
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
      }
      BfdMessage msg = (BfdMessage) this.messages.get(position);
      // The default avatar is set before the async load, so a recycled row does not briefly show
      // another sender's avatar.
      holder.image.setImageResource(R.drawable.ic_default_avatar);
      Context context = this.context;
      if (AsyncImageLoader.instance == null) {
        AsyncImageLoader.instance = new AsyncImageLoader(context);
      }
      AsyncImageLoader.instance.display(holder.image, msg.fromAvatar);
      // A dateline of 0 means no timestamp, and the content text is shown in the date slot
      // instead. Otherwise the value is read as milliseconds, for example 0 plus 60000 formats as
      // one minute past the epoch in the device zone.
      if (msg.dateline != 0) {
        holder.date.setText(this.dateFormat.format(new Date(msg.dateline)));
      } else {
        holder.date.setText(msg.content);
      }
      Logger.info("BFDMessage", msg.note);
      // The HTML title is built from note once and stored back on the message, so later binds of
      // the same message skip the conversion.
      if (msg.title == null) {
        msg.title = PostHtmlFormatter.textToHtmlWithoutBreaks(msg.note);
      }
      holder.content.setText(CommonUtils.htmlToSpanned(msg.title,
          new HtmlImageGetter(holder.content)));
      // Unread messages draw their text in fake bold, and read ones reset it, because a recycled
      // row may keep the bold flag from an earlier message.
      if (msg.read) {
        holder.content.getPaint().setFakeBoldText(false);
      } else {
        holder.content.getPaint().setFakeBoldText(true);
      }
      if (msg.msgType == 4) {
        holder.content.setOnClickListener(new MessageEditClickListener(this, msg));
      } else {
        // Clears any listener left over from an earlier message, since rows are recycled.
        holder.content.setOnClickListener(null);
      }
      result = view;
    }
    return result;
  }
}
