package com.lanvelin.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareInfo;
import unnamed.UserListClickListener;

/**
 * 活动报名用户列表：每个报名者一行（用户名、报名时间、留言）。showAll 不为 0 时只显示前几行，
 * 末尾的“查看全部”一行（UserListClickListener）把 showAll 置 0 后显示全部。
 */
public class ActivityUserListView extends LinearLayout {
    private static final int FOLDED_COUNT = 3;
    public int showAll = 1;
    private List userList = new ArrayList();

    public ActivityUserListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * @param list ShareInfo: name = 用户名, updatedAt = 报名时间, icon = 留言
     */
    public void setUserList(List list) {
        this.userList = list;
        refresh(this);
    }

    public static void refresh(ActivityUserListView view) {
        view.removeAllViews();
        int count = view.userList.size();
        boolean folded = view.showAll != 0 && count > FOLDED_COUNT;
        if (folded) {
            count = FOLDED_COUNT;
        }
        for (int i = 0; i < count; i++) {
            ShareInfo info = (ShareInfo) view.userList.get(i);
            TextView row = new TextView(view.getContext());
            row.setText(info.name + "  " + info.updatedAt + (TextUtils.isEmpty(info.icon) ? "" : "\n" + info.icon));
            view.addView(row);
        }
        if (folded) {
            TextView more = new TextView(view.getContext());
            more.setText("查看全部(" + view.userList.size() + "人)");
            more.setOnClickListener(new UserListClickListener(view));
            view.addView(more);
        }
    }
}
