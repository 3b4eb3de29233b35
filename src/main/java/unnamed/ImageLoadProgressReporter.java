/*
 * Maps load events from an image view onto a progress bar, a percentage text and a failure text.
 * It has the same logic as the package-private listener, but this class is public.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrimex.app.R;

public final class ImageLoadProgressReporter implements ImageLoadStateListener {

    private ProgressBar progressBar;
    private TextView percentText;
    private TextView failText;

    public ImageLoadProgressReporter(ProgressBar progressBar, TextView percentText, TextView failText) {
        super();
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.failText = failText;
    }

    @Override
    public final void onProgress(int state) {
        // State 0 starts a load: the bar and "0%" text are visible and the failure text is hidden.
        if (state == 0) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.percentText.setVisibility(View.VISIBLE);
            this.percentText.setText("0%");
            this.failText.setVisibility(View.GONE);
        } else {
            // Every non-zero state ends the load, so the bar and percent text are cleared and
            // hidden before the outcome is shown.
            this.progressBar.setVisibility(View.GONE);
            this.percentText.setText("");
            this.percentText.setVisibility(View.GONE);
            if (state == 1) {
                this.failText.setVisibility(View.GONE);
            } else if (state == -1) {
                this.failText.setVisibility(View.VISIBLE);
                this.failText.setText(R.string.loadfail);
            }
        }

    }

    @Override
    public final void onSizeChanged(long loaded, long total) {
        // Setting visibility here keeps the label shown even if an earlier non-zero state hid it.
        this.percentText.setVisibility(View.VISIBLE);
        this.percentText.setText(CommonUtils.formatProgress(loaded, total));
    }
}
