package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrimex.app.R;

/**
 * Shows the load state of one image: 0 starting, 1 done, -1 failed.
 */
final class ImageLoadProgressListener implements ProgressListener2 {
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
        if (state == 0) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE.
            progressBar.setVisibility(0);
            percentText.setVisibility(0);
            percentText.setText("0%");
            failText.setVisibility(8);
        } else {
            // Any state other than 0 hides the progress; states other than 1 and -1 leave the
            // failure text as it was.
            progressBar.setVisibility(8);
            percentText.setText("");
            percentText.setVisibility(8);
            if (state == 1) {
                failText.setVisibility(8);
            } else if (state == -1) {
                failText.setVisibility(0);
                failText.setText(R.string.loadfail);
            }
        }

    }

    @Override
    public final void onSizeChanged(long loaded, long total) {
        // Size updates show the text again even after it was hidden.
        percentText.setVisibility(0);
        percentText.setText(CommonUtils.formatProgress(loaded, total));
    }
}
