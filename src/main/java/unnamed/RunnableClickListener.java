/*
 * Click listener that runs the given Runnable on each click; with a null Runnable, clicks do
 * nothing.
 */
package unnamed;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener {
    private Runnable action;

    RunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (this.action != null) {
            this.action.run();
        }
    }
}
