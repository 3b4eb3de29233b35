/*
 * Flips a SwitchButton on click. When the switch has a listener, it first updates the
 * MoreActivity's flow-mode tip and saves the new state as the "flowmode" preference.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.widget.SwitchButton;

public final class SwitchClickListener implements View.OnClickListener {
    private SwitchButton switchButton;

    public SwitchClickListener(SwitchButton button) {
        switchButton = button;
    }

    @Override
    public final void onClick(View view) {
        if (SwitchButton.getSwitchListener(switchButton) != null) {
            ActivityRef ref = SwitchButton.getSwitchListener(switchButton);
            SwitchButton current = switchButton;
            // The new state is the inverse of the current one, read before setSwitch flips it. The
            // tip then reads "(已开启)" when on and "(已关闭)" when off.
            boolean isChecked = !SwitchButton.isChecked(switchButton);
            if (isChecked) {
                ref.activity.flowTip.setText("(已开启)");
            } else {
                ref.activity.flowTip.setText("(已关闭)");
            }
            SessionManager sessionManager = SessionManager.getInstance(ref.activity);
            new PrefsStore(sessionManager.context).prefs.edit().putBoolean("flowmode", isChecked).commit();
        }
        this.switchButton.setSwitch(!SwitchButton.isChecked(this.switchButton));
    }
}
