package com.lanvelin.app.fragment;

import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * Base screen for fragments: ActivityHandler passes messages to handleMessage, handled by what.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Handles a message passed on by ActivityHandler; does nothing by default.
     */
    public void handleMessage(Message message) {
    }
}
