/*
 * An elevated image button that adds expanded and floated flags to its drawable state and can hide
 * itself after being shown. Each time it becomes visible a countdown restarts. When the countdown
 * ends, the button turns invisible only if automatic disappearance is on and it is still visible.
 */
package com.google.android.material.chip;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.R;

public class SeslExpansionButton extends ImageView {
    // Hides the button again once the configured duration has passed
    public final CountDownTimer hideTimer;
    // Expanded state
    public boolean expanded;
    // Floated state
    public boolean floated;
    // Whether the button hides itself automatically
    public boolean automaticDisappear = false;

    public SeslExpansionButton(Context context) {
        super(context, null, -1);

        setElevation(getResources().getDimension(R.dimen.expansion_button_elevation));

        // The same resource value, in milliseconds, is both the total countdown and the tick
        // interval.
        int duration = context.getResources().getInteger(R.integer.expansion_button_duration);
        hideTimer = new HideTimer(this, duration, duration);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots leave room for both custom states, since mergeDrawableStates appends
        // after the existing entries.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (this.expanded) {
            mergeDrawableStates(drawableState, new int[]{R.attr.state_expansion_button_expanded});
        }
        if (this.floated) {
            mergeDrawableStates(drawableState, new int[]{R.attr.state_expansion_button_floated});
        }
        return drawableState;
    }

    public void setAutomaticDisappear(boolean automaticDisappear) {
        this.automaticDisappear = automaticDisappear;
        // Turning the flag off cancels a pending hide. Turning it on starts nothing until the next
        // time the button is shown.
        if (automaticDisappear == false) {
            hideTimer.cancel();
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.refreshDrawableState();
    }

    public void setFloated(boolean floated) {
        this.floated = floated;
        this.refreshDrawableState();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Cancel then start restarts the full countdown, so each show resets it.
            hideTimer.cancel();
            hideTimer.start();
        }
    }

    static class HideTimer extends CountDownTimer {

        public final SeslExpansionButton button;

        public HideTimer(SeslExpansionButton button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
        }

        @Override
        public final void onFinish() {
            if (button.automaticDisappear && button.getVisibility() == View.VISIBLE) {
                // setVisibility(INVISIBLE) passes through the override above but, not being
                // VISIBLE, does not restart the timer.
                button.setVisibility(View.INVISIBLE);
            }
        }
    }
}
