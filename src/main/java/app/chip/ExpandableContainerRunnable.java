/*
 * Runnable that calls setExpanded on the container's c, passing the container's e, when run.
 */
package app.chip;

import com.google.android.material.chip.SeslExpandableContainer;

public final class ExpandableContainerRunnable implements Runnable {
  public final SeslExpandableContainer container;

  public final int type;

  public ExpandableContainerRunnable(
      SeslExpandableContainer container, int type) {
    this.type = type;
    this.container = container;
  }

  @Override
  public final void run() {

    // Both branches make the same call, so every type value gives the same result.
    switch (this.type) {
      case 0:
        {
          SeslExpandableContainer container = this.container;
          container.c.setExpanded(container.e);
          return;
        }

      default:
        {
          SeslExpandableContainer container = this.container;
          container.c.setExpanded(container.e);
          return;
        }
    }
  }
}
