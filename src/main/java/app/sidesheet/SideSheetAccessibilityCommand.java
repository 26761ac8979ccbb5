/*
 * Accessibility action that moves a side sheet to a state fixed when the command was built,
 * ignoring the view and the arguments.
 */
package app.sidesheet;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAccessibilityCommand implements AccessibilityViewCommand {
  public final SideSheetBehavior sheetBehavior;
  public final int state;

  public SideSheetAccessibilityCommand(SideSheetBehavior sheetBehavior, int state) {
    this.sheetBehavior = sheetBehavior;
    this.state = state;
  }

  @Override
  public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
    this.sheetBehavior.setState(this.state);
    // It reports the action as handled whatever the sheet does with the state.
    return true;
  }
}
