/*
 * Shows an image page's load state in three views: a progress bar, a percent label and a failure
 * label. The image view drives them through state codes and byte counts.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrimex.app.R;

final class ImageLoadProgressListener implements ImageLoadStateListener {
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView failText;

    ImageLoadProgressListener(ProgressBar progressBar, TextView percentText, TextView failText) {
        super();
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.failText = failText;
    }

    @Override
    public final void onProgress(int state) {
        // State 0 means a load started: the bar and "0%" are shown and the failure text is hidden.
        // Any other state hides the progress views first.
        if (state == 0) {
            progressBar.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.VISIBLE);
            percentText.setText("0%");
            failText.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            percentText.setText("");
            percentText.setVisibility(View.GONE);
            // State 1 hides the failure text and -1 shows the load-fail string; other non-zero
            // codes leave the failure label as it was.
            if (state == 1) {
                failText.setVisibility(View.GONE);
            } else if (state == -1) {
                failText.setVisibility(View.VISIBLE);
                failText.setText(R.string.loadfail);
            }
        }

    }

    @Override
    public final void onSizeChanged(long loaded, long total) {
        percentText.setVisibility(View.VISIBLE);
        percentText.setText(CommonUtils.formatProgress(loaded, total));
    }
}
