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
 * A forum list row (for ForumGroupAdapter) shown as GroupMyView; a click checks the password first.
 */
public class ForumView extends GroupMyView {
    public ForumView(Context context) {
        super(context);
    }

    /**
     * The row's click goes to ForumClickListener (which opens the forum through onGroupClick).
     */
    @Override
    public void setGroup(Forum forum) {
        super.setGroup(forum);
        // Set after super.setGroup, so it replaces any click listener set on groupSpan there.
        findViewById(R.id.groupSpan).setOnClickListener(new ForumClickListener(this, forum));
    }

    /**
     * Opens the forum. When it needs a password and none is saved locally, shows the password
     * dialog (PasswordConfirmListener saves it and opens the forum on confirm); with a saved
     * password, makes the forum current, and requests carry the df_app_forumpass header.
     */
    public static void onGroupClick(ForumView view, Forum forum) {
        if (forum.password) {
            // Passwords are saved per forum under "group_" plus the forum id, e.g. "group_12".
            String stored = new PrefsStore(view.context).prefs.getString("group_" + forum.forumId, null);
            if (TextUtils.isEmpty(stored)) {
                new PasswordDialog(view.context, forum).show();
                // On this path the dialog's confirm opens the forum, so no intent is started here.
                return;
            }
            // Only forums with a password are made current here.
            AppStateHolder.getInstance(view.context).currentIndex = forum.forumId;
        }
        Intent intent = new Intent(view.context, GroupDetailActivity2.class);
        intent.putExtra("gid", forum.forumId);
        intent.putExtra("gname", forum.name);
        new LoginAwareContextStarter(view.context).startActivityOrLogin(intent, 3);
    }
}
