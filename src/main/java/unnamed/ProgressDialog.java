/*
 * BaseAlertDialog whose content is the dialog_progress layout, inflated with no parent.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lanrimex.app.R;

public final class ProgressDialog extends BaseAlertDialog {
    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected final View createContentView() {
        return this.layoutInflater.inflate(R.layout.dialog_progress, null);
    }
}
