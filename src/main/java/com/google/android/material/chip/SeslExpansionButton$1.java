package com.google.android.material.chip;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Countdown that makes the owning button invisible when it finishes.
 */
class SeslExpansionButton$1 extends CountDownTimer {

  public final SeslExpansionButton a;

  public SeslExpansionButton$1(SeslExpansionButton button, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.a = button;
  }

  @Override
  public final void onTick(long millisUntilFinished) {
  }

  @Override
  public final void onFinish() {
    // Hides only if automatic hiding is on and the button is still visible. INVISIBLE does not
    // restart the timer.
    if (a.c && a.getVisibility() == View.VISIBLE) {
      a.setVisibility(View.INVISIBLE);
    }
  }
}
