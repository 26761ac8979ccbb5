/*
 * Disables and hides the crash-logging switch when Logcat reports no crash buffer; otherwise the
 * screen stays as inflated.
 */
package com.sec.imslogger.ui.settings.preference

import androidx.preference.SwitchPreferenceCompat
import com.sec.imslogger.R
import com.sec.imslogger.constant.Logcat
import com.sec.imslogger.log.logInfo
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LogFilterOptionsPreference : Hilt_LogFilterOptionsPreference(R.xml.log_filter_options_preference) {

    companion object {
        private const val TAG = "LogFilterOptionsPreference"
    }

    override fun initialize() {
        // Only a confirmed false hides the switch.
        if (Logcat.hasCrashBuffer == false) {
            logInfo(TAG, "There is no crash buffer so disable it!")
            (findPreference<SwitchPreferenceCompat>("enable_crash_logging"))?.apply {
                // The switch is disabled as well as hidden, so nothing can toggle it while it is
                // out of sight.
                isEnabled = false
                isVisible = false
            }
        }
    }
}
