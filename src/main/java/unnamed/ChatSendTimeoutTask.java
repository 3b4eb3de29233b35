package unnamed;

/**
 * 异步列表刷新。
 */
final class ChatSendTimeoutTask implements Runnable {

    /** 关联的业务类 */
    private ActivityCallback callback;

    /**
     * 构造方法。
     *
     * @param callback 关联业务类
     */
    ChatSendTimeoutTask(ActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.callback.flags = 2;
        this.callback.activity.adapter.notifyDataSetChanged();
    }
}
