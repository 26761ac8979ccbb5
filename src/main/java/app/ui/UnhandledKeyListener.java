/*
 * Implements View.OnUnhandledKeyEventListener, the platform hook called for key events that no
 * view in the hierarchy consumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {
  @Override
  public final boolean onUnhandledKeyEvent(View v, KeyEvent event) {
    throw null;
  }
}
