/*
 * Blends two colors as an animation runs and paints the result onto an app bar's background
 * drawable. On each update it layers endColor's default color over startColor's by the animator's
 * current float value, then sets that color as shapeDrawable's fill. The layout's status bar
 * foreground may take the same color. Then the lift-on-scroll listeners are handed to
 * AppBarOffsetDispatcher.dispatch in list order.
 */
package app.appbar;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import androidx.core.graphics.drawable.DrawableCompat;

import app.util.AppBarOffsetDispatcher;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.ArrayList;

public final class AppBarColorAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final AppBarLayout appBarLayout;

  /**
   * It is compared with statusBarForegroundOriginalColor through equals, so a null defaultTint
   * never matches a non-null original color.
   */
  public final Integer defaultTint;

  /**
   * Only its default color is read, so per-state colors in this list have no effect on the blend.
   */
  public final ColorStateList startColor;

  public final ColorStateList endColor;

  public final MaterialShapeDrawable shapeDrawable;

  public AppBarColorAnimator(
      AppBarLayout appBarLayout,
      ColorStateList startColor,
      ColorStateList endColor,
      MaterialShapeDrawable shapeDrawable,
      Integer defaultTint) {
    this.appBarLayout = appBarLayout;
    this.startColor = startColor;
    this.endColor = endColor;
    this.shapeDrawable = shapeDrawable;
    this.defaultTint = defaultTint;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    AppBarLayout appBarLayout = this.appBarLayout;
    appBarLayout.getClass();
    // MaterialColors.layer draws the end color over the start color with the animated value as its
    // alpha ratio, so 0 yields startColor's default and 1 yields endColor's. The animated value
    // must be a Float or the cast fails.
    int color =
        MaterialColors.layer(
            this.startColor.getDefaultColor(),
            this.endColor.getDefaultColor(),
            (Float) animation.getAnimatedValue());
    // A single-color list gives the drawable the same blended color in every state.
    ColorStateList tint = ColorStateList.valueOf(color);
    MaterialShapeDrawable mutatedDrawable = this.shapeDrawable;
    mutatedDrawable.setFillColor(tint);
    if (appBarLayout.statusBarForeground != null) {
      Integer customColor = appBarLayout.statusBarForegroundOriginalColor;
      // The layout's statusBarForeground follows the blend only while
      // statusBarForegroundOriginalColor equals defaultTint. A null one leaves it untouched.
      if (customColor != null && customColor.equals(this.defaultTint)) {
        DrawableCompat.setTint(appBarLayout.statusBarForeground, color);
      }
    }
    ArrayList listeners = appBarLayout.liftOnScrollListeners;
    if (!listeners.isEmpty()) {
      for (Object listener : listeners) {
        AppBarOffsetDispatcher.dispatch(listener);
        if (mutatedDrawable.drawableState.fillColor != null) {
          throw null;
        }
      }
    }
  }
}
