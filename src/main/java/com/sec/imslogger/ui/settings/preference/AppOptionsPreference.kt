/*
 * Sets up the app-options settings screen once its preferences exist. The repeat count and repeat
 * size fields get range validators with their own error messages. On a non-debuggable device the
 * auto-close switch is forced on and hidden. Two switches are wired to NavigationClickListener
 * with this fragment.
 */
package com.sec.imslogger.ui.settings.preference

import androidx.preference.SwitchPreferenceCompat
import com.sec.imslogger.R
import com.sec.imslogger.constant.Device
import com.sec.imslogger.constant.IntRangePreference
import com.sec.imslogger.constant.Preference
import com.sec.imslogger.extensions.android.setRangeValidator
import com.sec.imslogger.log.logInfo
import app.listeners.NavigationClickListener

class AppOptionsPreference : BaseSettingsPreference(R.xml.app_options_preference) {

    companion object {
        private const val TAG = "AppOptionsPreference"
    }

    override fun initialize() {
        // The with block brings repeatCountRange and repeatSizeRange into scope from
        // Preference.AppOptionsKeys; the preference keys themselves are string literals and must
        // match the XML.
        with(Preference.AppOptionsKeys) {
            setRangeValidator(
                preference = IntRangePreference(
                    key = "repeat_count",
                    range = repeatCountRange,
                    errorMessageId = R.string.repeat_log_count_error_message,
                )
            )
            setRangeValidator(
                preference = IntRangePreference(
                    key = "repeat_size",
                    range = repeatSizeRange,
                    errorMessageId = R.string.repeat_log_size_error_message,
                )
            )
        }

        if (!Device.isDebuggable) {
            logInfo(TAG, "Auto close always enable on non ENG binary")
            (findPreference<SwitchPreferenceCompat>("auto_close"))?.apply {
                isChecked = true
                isVisible = false
            }
        }

        (findPreference<SwitchPreferenceCompat>("auto_run"))?.apply {
            // auto_run reacts to value changes, while split_message_viewer below reacts to clicks,
            // though both use the same listener class.
            onPreferenceChangeListener = NavigationClickListener(this@AppOptionsPreference)
        }

        (findPreference<SwitchPreferenceCompat>("split_message_viewer"))?.apply {
            onPreferenceClickListener = NavigationClickListener(this@AppOptionsPreference)
        }
    }
}
