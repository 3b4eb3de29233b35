package com.lanvelin.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Applicant;
import unnamed.UserListClickListener;

/**
 * Event sign-up list: one row per applicant (user name, sign-up time, message). While showAll is
 * not 0 only the first rows show; the last "view all" row (UserListClickListener) sets showAll to 0
 * and shows all.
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
     * @param list Applicant: name, applyTime (the sign-up time) and message
     */
    public void setUserList(List list) {
        // The list is stored by reference, so later changes to it show on the next refresh.
        this.userList = list;
        refresh(this);
    }

    public static void refresh(ActivityUserListView view) {
        // All rows are rebuilt on every call; setUserList and the "view all" click both come
        // through here.
        view.removeAllViews();
        int count = view.userList.size();
        // Folds only when showAll is not 0 and there are more than 3 rows. Example: 5 applicants
        // show 3 rows plus "view all (5)"; with 3 or fewer, all show and no extra row is added.
        boolean folded = view.showAll != 0 && count > FOLDED_COUNT;
        if (folded) {
            count = FOLDED_COUNT;
        }
        for (int i = 0; i < count; i++) {
            Applicant info = (Applicant) view.userList.get(i);
            TextView row = new TextView(view.getContext());
            // The message line is added only when the message is not empty.
            row.setText(info.name + "  " + info.applyTime + (TextUtils.isEmpty(info.message) ? "" : "\n" + info.message));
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
