/*
 * Schedules work for a CarouselLayoutManager on the watched view's message queue, but only when a
 * layout pass actually moves or resizes that view.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
  public final CarouselLayoutManager layoutManager;

  public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override
  public final void onLayoutChange(
      View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    CarouselLayoutManager carouselLayoutManager = this.layoutManager;

    carouselLayoutManager.getClass();
    // A change to any one edge is enough. A pass that leaves all four bounds as they were, e.g.
    // (0,0,100,50) again, posts nothing.
    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
      // post defers the work to the view's queue instead of running it inside the layout callback.
      view.post(
          new androidx.lifecycle.a_2(
              3, carouselLayoutManager));
    }
  }
}
