/*
 * Updates a SwitchButton when its animation ends. The background becomes the blue drawable if the
 * switch is checked and the grey one if it is not.
 */
package unnamed;

import android.view.animation.Animation;

import com.lanvelin.app.widget.SwitchButton;
import com.lanrimex.app.R;

public final class SwitchAnimationListener implements Animation.AnimationListener {
    private SwitchButton switchButton;

    public SwitchAnimationListener(SwitchButton button) {
        switchButton = button;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        SwitchButton before = switchButton;
        SwitchButton.getLabels();
        // The drawable is chosen at animation end, so it matches the checked state at that moment,
        // not the state when the animation started.
        SwitchButton.getBackgroundView(switchButton).setBackgroundResource(SwitchButton.isChecked(switchButton) ? R.drawable.switch_bg_blue : R.drawable.switch_bg_grey);
        SwitchButton after = switchButton;
        SwitchButton.getLabels();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        SwitchButton current = switchButton;
        SwitchButton.getLabels();
    }
}
