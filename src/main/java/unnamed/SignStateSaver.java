package unnamed;

final class SignStateSaver implements Runnable {
    private SignStateCallback onData;
    private Counters data;

    SignStateSaver(SignStateCallback callback, Counters counters) {
        this.onData = callback;
        this.data = counters;
    }

    @Override
    public final void run() {
        SessionManager.getInstance(this.onData.activity).saveSignState(this.data.signState);
    }
}
