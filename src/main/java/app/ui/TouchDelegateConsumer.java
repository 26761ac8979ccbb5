/*
 * Consumer that, given a SeslTouchTargetDelegate, calls its a with the view and extra insets
 * stored at construction.
 */
package app.ui;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.view.SeslTouchTargetDelegate;

public final class TouchDelegateConsumer implements Consumer {
  public final View view;

  public final SeslTouchTargetDelegate.ExtraInsets extraInsets;

  public TouchDelegateConsumer(
      View view, SeslTouchTargetDelegate.ExtraInsets extraInsets) {
    this.view = view;
    this.extraInsets = extraInsets;
  }

  @Override
  public final void accept(Object obj) {
    // Any other argument type throws ClassCastException here. A null passes the cast but then
    // fails on the call.
    SeslTouchTargetDelegate seslTouchTargetDelegate = (SeslTouchTargetDelegate) obj;

    seslTouchTargetDelegate.a(this.view, this.extraInsets);
  }
}
