/*
 * Runnable that sets the callback's message flags to 2 and refreshes the activity's list adapter
 * so the row redraws.
 */
package unnamed;

/**
 * 异步列表刷新。
 */
final class ChatSendTimeoutTask implements Runnable {

    /** 关联的业务类 */
    private ChatSendCallback callback;

    /**
     * 构造方法。
     *
     * @param callback 关联业务类
     */
    ChatSendTimeoutTask(ChatSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.message.flags = 2;
        this.callback.activity.adapter.notifyDataSetChanged();
    }
}
