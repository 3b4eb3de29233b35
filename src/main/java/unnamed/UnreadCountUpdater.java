package unnamed;

final class UnreadCountUpdater implements Runnable {
    private UnreadCountCallback2 onData;
    private Counters data;

    UnreadCountUpdater(UnreadCountCallback2 unreadCountCallback2, Counters counters) {
        this.onData = unreadCountCallback2;
        this.data = counters;
    }

    @Override
    public final void run() {
        SessionManager.getInstance(this.onData.activity).saveSignState(this.data.signState);
    }
}
