package com.sec.imslogger.ui.settings.preference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public abstract class BaseSettingsPreference extends PreferenceFragmentCompat {
    public final int preferenceResId;

    public BaseSettingsPreference(int preferenceResId) {
        this.preferenceResId = preferenceResId;
    }

    // Loads the preference XML for this screen, then lets the subclass set up its entries.
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        this.setPreferencesFromResource(preferenceResId, rootKey);
        initialize();
    }

    /**
     * Runs right after the XML is loaded, so findPreference can reach every key declared in it.
     */
    public abstract void initialize();
}
