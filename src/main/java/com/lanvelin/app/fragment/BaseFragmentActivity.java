package com.lanvelin.app.fragment;

import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * Fragment 版的基础界面：ActivityHandler 把消息交给 handleMessage，子类按 what 处理。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * 处理 ActivityHandler 转来的消息；默认不处理。
     */
    public void handleMessage(Message message) {
    }
}
