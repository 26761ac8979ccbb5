/*
 * Animates a chip group's height frame by frame from a float progress value. It writes each new
 * height both into the layout params and into the group's n, then reassigns the params so the view
 * lays out again.
 */
package app.chip;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.google.android.material.chip.SeslChipGroup;

public final class ChipGroupHeightAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final SeslChipGroup chipGroup;

  public final int startHeight;

  public final int heightDelta;

  public ChipGroupHeightAnimator(SeslChipGroup chipGroup, int startHeight, int heightDelta) {
    this.chipGroup = chipGroup;
    this.startHeight = startHeight;
    this.heightDelta = heightDelta;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    SeslChipGroup seslChipGroup = this.chipGroup;

    ViewGroup.LayoutParams layoutParams = seslChipGroup.getLayoutParams();
    // The progress scales heightDelta and the cast truncates toward zero. For example, startHeight
    // 100 and heightDelta -40 at 0.5 give 80, so a negative delta shrinks the group.
    int intValue = (int) (((Float) animation.getAnimatedValue()).floatValue() * this.heightDelta);
    seslChipGroup.n = layoutParams.height = this.startHeight + intValue;
    seslChipGroup.setLayoutParams(layoutParams);

  }
}
