/*
 * Dialog click handler that, for any button index, passes the screen, preference and builder it
 * was built with to SettingsPreference.deleteAllLogs.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.preference.PreferenceScreen;

import com.sec.imslogger.ui.settings.preference.SettingsPreference;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
  public final SettingsPreference settingsPreference;

  public final PreferenceScreen preferenceScreen;

  public final AlertDialog.Builder builder;

  public SettingsDialogClickListener(PreferenceScreen preferenceScreen,
      SettingsPreference settingsPreference, AlertDialog.Builder builder) {
    this.preferenceScreen = preferenceScreen;
    this.settingsPreference = settingsPreference;
    this.builder = builder;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // Neither the dialog nor the button index is forwarded. deleteAllLogs receives only the three
    // values fixed at construction.
    SettingsPreference.deleteAllLogs(this.preferenceScreen, this.settingsPreference, this.builder);
  }
}
