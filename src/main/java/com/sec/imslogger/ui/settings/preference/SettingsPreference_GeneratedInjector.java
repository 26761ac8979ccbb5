/*
 * Contract that Hilt_SettingsPreference calls once on attach to inject SettingsPreference.
 */
package com.sec.imslogger.ui.settings.preference;

public interface SettingsPreference_GeneratedInjector {
  void inject(SettingsPreference settingsPreference);
}
