package com.lanvelin.app.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvelin.app.GroupDetailActivity2;
import com.lanrimex.app.R;

import unnamed.AppStateHolder;
import unnamed.Forum;
import unnamed.ForumClickListener;
import unnamed.LoginAwareContextStarter;
import unnamed.PasswordDialog;
import unnamed.PrefsStore;

/**
 * 论坛版块列表的一行（ForumGroupAdapter 使用）：显示同 GroupMyView，点击时先检查版块密码。
 */
public class ForumView extends GroupMyView {
    public ForumView(Context context) {
        super(context);
    }

    /**
     * 行的点击交给 ForumClickListener（经 onGroupClick 打开版块）。
     */
    @Override
    public void setGroup(Forum forum) {
        super.setGroup(forum);
        findViewById(R.id.groupSpan).setOnClickListener(new ForumClickListener(this, forum));
    }

    /**
     * 打开版块。需要密码而本地没有保存密码时弹出密码框（确认后由 PasswordConfirmListener 保存并打开）；
     * 已保存密码时把该版块设为当前版块，请求会带上 df_app_forumpass 头。
     */
    public static void onGroupClick(ForumView view, Forum forum) {
        if (forum.password) {
            String stored = new PrefsStore(view.context).prefs.getString("group_" + forum.forumId, null);
            if (TextUtils.isEmpty(stored)) {
                new PasswordDialog(view.context, forum).show();
                return;
            }
            AppStateHolder.getInstance(view.context).currentIndex = forum.forumId;
        }
        Intent intent = new Intent(view.context, GroupDetailActivity2.class);
        intent.putExtra("gid", forum.forumId);
        intent.putExtra("gname", forum.name);
        new LoginAwareContextStarter(view.context).startActivityOrLogin(intent, 3);
    }
}
