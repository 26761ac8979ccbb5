package com.google.android.material.chip;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Countdown that makes the owning button invisible when it finishes.
 */
class ExpansionButtonHideTimer extends CountDownTimer {

  public final SeslExpansionButton button;

  public ExpansionButtonHideTimer(SeslExpansionButton button, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.button = button;
  }

  @Override
  public final void onTick(long millisUntilFinished) {
  }

  @Override
  public final void onFinish() {
    // Hides only if automatic hiding is on and the button is still visible. INVISIBLE does not
    // restart the timer.
    if (button.automaticDisappear && button.getVisibility() == View.VISIBLE) {
      button.setVisibility(View.INVISIBLE);
    }
  }
}
