/*
 * Opens the face panel of the listener's activity; MultiPicEmojiToggleListener posts it 300 ms
 * after hiding the keyboard.
 */
package unnamed;

final class MultiPicEmojiShowRunnable implements Runnable {
    private MultiPicEmojiToggleListener listener;

    MultiPicEmojiShowRunnable(MultiPicEmojiToggleListener multiPicEmojiToggleListener) {
        this.listener = multiPicEmojiToggleListener;
    }

    @Override
    public final void run() {
        this.listener.activity.facePanel.showPanel();
    }
}
