package app.appbar;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import app.util.AppBarOffsetDispatcher;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.Iterator;

public final class AppBarShapeAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final AppBarLayout appBarLayout;
  public final MaterialShapeDrawable shapeDrawable;

  public AppBarShapeAnimator(AppBarLayout appBarLayout, MaterialShapeDrawable shapeDrawable) {
    this.appBarLayout = appBarLayout;
    this.shapeDrawable = shapeDrawable;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    AppBarLayout appBarLayout = this.appBarLayout;
    appBarLayout.getClass();

    // The animated value must be a float. The same progress goes to shapeDrawable and to the
    // layout's statusBarForeground when that is a MaterialShapeDrawable.
    float progress = (float) animation.getAnimatedValue();
    shapeDrawable.setElevation(progress);

    Drawable drawable = appBarLayout.statusBarForeground;
    if (drawable instanceof MaterialShapeDrawable) {
      ((MaterialShapeDrawable) drawable).setElevation(progress);
    }

    // If liftOnScrollListeners has no listeners, the update ends here.
    Iterator it = appBarLayout.liftOnScrollListeners.iterator();
    if (!it.hasNext()) {
      return;
    }
    Object next = it.next();
    AppBarOffsetDispatcher.dispatch(next);

    throw null;
  }
}
