/*
 * Drives the follow toggle on a user's space page, where the icon and progress spinner track
 * userInfo.mutual. onListLoaded either opens an ImageDialog at the toggle for an existing friend
 * or calls sendFollowRequest. sendFollowRequest sets mutual to -4 to show progress and asks
 * SessionManager to change the friendship. handleMessage case 1 then stores the new state,
 * broadcasts the change, saves the user and redraws the toggle.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lanrimex.app.R;

import unnamed.ImageDialog;
import unnamed.IgnoreClickListener;
import unnamed.Logger;
import unnamed.SessionManager;
import unnamed.UserSpaceRequestCallback;

public class UserSpaceActivity extends BaseUserSpaceActivity {
    /**
     * Static hook so other classes can redraw the toggle through the private updateFollowView.
     */
    public static void refreshFollowState(UserSpaceActivity activity) {
        activity.updateFollowView();
    }

    /**
     * Mapping: -1 hides both views, 1 or 2 shows the followed icon, -4 shows only the spinner, and
     * every other value, such as 0, shows the follow icon.
     */
    private void updateFollowView() {
        if (userInfo.mutual == -1) {
            followToggle.setVisibility(View.INVISIBLE);
            followProgress.setVisibility(View.INVISIBLE);
        } else if (userInfo.mutual == 1 || userInfo.mutual == 2) {
            followToggle.setVisibility(View.VISIBLE);
            followProgress.setVisibility(View.INVISIBLE);
            followToggle.setImageResource(R.drawable.ic_followed);
        } else if (userInfo.mutual == -4) {
            followToggle.setVisibility(View.INVISIBLE);
            followProgress.setVisibility(View.VISIBLE);
        } else {
            followToggle.setVisibility(View.VISIBLE);
            followProgress.setVisibility(View.INVISIBLE);
            followToggle.setImageResource(R.drawable.ic_follow);
        }
    }

    /**
     * 消息处理
     * @param msg 消息体
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // arg2 carries the new mutual state. A value of 1 is broadcast as "add" and any
                // other value, including 2, as "del".
                int requestMode = msg.arg1;
                int mutualState = msg.arg2;

                userInfo.mutual = mutualState;
                SessionManager.getInstance(this).broadcastFriendChange(userInfo, mutualState == 1 ? "add" : "del");
                // The user is saved after the broadcast, with mutual already updated.
                SessionManager.getInstance(this).saveUser(userInfo);
                updateFollowView();
                break;
        }
    }

    /**
     * 发送添加好友/忽略好友请求
     * @param opType add:加为好友，ignore:忽略好友
     */
    public final void sendFollowRequest(String opType) {
        // The prior state is captured before it is overwritten with -4, and the callback receives
        // it together with opType.
        int oldMutualState = userInfo.mutual;
        // -4 表示请求进行中，显示进度
        userInfo.mutual = -4;
        updateFollowView();

        SessionManager.getInstance(this).setUserFriend(userInfo.uid, opType, new UserSpaceRequestCallback(this, oldMutualState, opType));
    }

    /**
     * 用户基本信息更新事件处理
     */
    @Override
    public final void onUserInfoUpdated() {
        if (userInfo != null) {
            Logger.info("UserSpaceActivity", "mutual:" + userInfo.mutual);

            // Unlike updateFollowView, values other than -1, 0, 1 and 2, including -4, leave both
            // views unchanged.
            switch (userInfo.mutual) {
                case -1://隐藏状态图标
                    followToggle.setVisibility(View.INVISIBLE);
                    followProgress.setVisibility(View.INVISIBLE);
                    break;
                case 0://添加好友
                    followToggle.setVisibility(View.VISIBLE);
                    followProgress.setVisibility(View.INVISIBLE);
                    followToggle.setImageResource(R.drawable.ic_follow);
                    break;
                case 1:
                case 2:
                    followToggle.setVisibility(View.VISIBLE);
                    followProgress.setVisibility(View.INVISIBLE);
                    followToggle.setImageResource(R.drawable.ic_followed);
                    break;
            }
        } else {
            followToggle.setVisibility(View.INVISIBLE);
            followProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 切换好友菜单
     */
    @Override
    public final void onListLoaded() {
        if (userInfo != null) {
            // For an existing friendship (1 or 2), getLocationOnScreen fills the array with x then
            // y, and the dialog opens at that point.
            if (userInfo.mutual == 1 || userInfo.mutual == 2) {
                int[] toggleLoc = new int[]{0, 0};
                followToggle.getLocationOnScreen(toggleLoc);
                int x = toggleLoc[0];
                int y = toggleLoc[1];

                ImageDialog dialog = new ImageDialog(this);
                dialog.setImageClickListener(new IgnoreClickListener(this));
                dialog.showAt(x, y);
            } else {
                // A mutual of 0 sends "add"; any other value that reaches this branch, such as -1
                // or -4, sends "ignore".
                String opType = "add";
                if (userInfo.mutual == 0) {
                    opType = "add";
                } else {
                    opType = "ignore";
                }
                sendFollowRequest(opType);
            }
        }
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it already holds 1 while the base class's onCreate runs.
        mode = 1;
        super.onCreate(savedInstanceState);
    }
}
