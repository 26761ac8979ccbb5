/*
 * Forwards every scroll change of the watched view to the container's b(). The view and all scroll
 * offsets are ignored.
 */
package app.chip;

import android.view.View;

import com.google.android.material.chip.SeslExpandableContainer;

public final class ExpandableScrollListener implements View.OnScrollChangeListener {
  public final SeslExpandableContainer container;

  public ExpandableScrollListener(SeslExpandableContainer container) {
    this.container = container;
  }

  @Override
  public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    SeslExpandableContainer expandableContainer = this.container;
    expandableContainer.b();
  }
}
