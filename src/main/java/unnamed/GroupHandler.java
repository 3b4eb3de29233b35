/*
 * Receives the results of group join and leave requests on the handler's thread and applies them
 * to GroupListAdapter's groups. What 4 carries the group id and an ErrorCode result, what 5
 * carries a failure Throwable, and what 6 marks a timeout. Each path shows a toast and refreshes
 * the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Iterator;

final class GroupHandler extends Handler {
  private GroupListAdapter adapter;

  GroupHandler(GroupListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void handleMessage(Message msg) {
    Forum forum;
    switch (msg.what) {
      // arg1 holds the forum id and obj holds the result code.
      case 4:
        int groupId = msg.arg1;
        ErrorCode errorCode = (ErrorCode) msg.obj;
        Iterator iterator = this.adapter.groups.iterator();
        // Linear search of the adapter's groups. If no forum has that id, forum ends as null and
        // nothing is shown or refreshed.
        do {
          if (!iterator.hasNext()) {
            forum = null;
            break;
          }
          forum = (Forum) iterator.next();
        } while (forum.forumId != groupId);
        if (forum != null) {
          // Each code sets joinStatus to 0, 1 or 2 with a matching toast. Codes not listed leave
          // joinStatus unchanged, for example still 3 as set by joinGroup, but the list is still
          // refreshed below.
          switch (errorCode) {
            case E00012:
              forum.joinStatus = 0;
              Toast.makeText(this.adapter.context,
                  "需要邀请才能加入" + forum.name + "小组", Toast.LENGTH_SHORT)
                  .show();
              break;
            case E00009:
              forum.joinStatus = 0;
              Toast.makeText(this.adapter.context, "退出" + forum.name + "小组成功",
                  Toast.LENGTH_SHORT).show();
              GroupCache.getInstance(this.adapter.context);
              break;
            case E00014:
              forum.joinStatus = 2;
              Toast.makeText(this.adapter.context,
                  "已经加入" + forum.name + "小组，请不要重复加入", Toast.LENGTH_SHORT).show();
              break;
            case E00013:
              forum.joinStatus = 1;
              Toast.makeText(this.adapter.context,
                  "加入" + forum.name + "小组申请已经发送，需等待审批", Toast.LENGTH_SHORT)
                  .show();
              break;
            case E00015:
              forum.joinStatus = 2;
              Toast.makeText(this.adapter.context, "加入" + forum.name + "小组成功",
                  Toast.LENGTH_SHORT).show();
              GroupCache.getInstance(this.adapter.context);
              break;
          }
          this.adapter.notifyDataSetChanged();
        }
        break;
      case 5:
        // Generic failure: the Throwable is logged and a short failure toast is shown.
        Throwable throwable = (Throwable) msg.obj;
        Logger.errorWithThrowable("GroupsAllActivity", "Exception", throwable);
        Toast.makeText(this.adapter.context, "操作失败", Toast.LENGTH_SHORT).show();
        this.adapter.notifyDataSetChanged();
        break;
      case 6:
        // Timeout: only a toast, then the list is refreshed.
        Toast.makeText(this.adapter.context, "操作超时", Toast.LENGTH_SHORT).show();
        this.adapter.notifyDataSetChanged();
        break;
    }
  }
}
