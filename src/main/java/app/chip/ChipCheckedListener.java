package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.MaterialCheckable;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final Chip chip;

  public ChipCheckedListener(Chip chip) {
    this.chip = chip;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // onCheckedChangeListenerInternal receives the chip itself, and onCheckedChangeListener receives
    // the original button. Either may be null and is then skipped. The internal one is always
    // called first.
    Chip chip = this.chip;
    MaterialCheckable.OnCheckedChangeListener onCheckedChangeListener = chip.onCheckedChangeListenerInternal;
    if (onCheckedChangeListener != null) {
      onCheckedChangeListener.onCheckedChanged(chip, isChecked);
    }
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener2 = chip.onCheckedChangeListener;
    if (onCheckedChangeListener2 != null) {
      onCheckedChangeListener2.onCheckedChanged(buttonView, isChecked);
    }
  }
}
