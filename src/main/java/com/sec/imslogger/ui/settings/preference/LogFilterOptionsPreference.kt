package com.sec.imslogger.ui.settings.preference

import androidx.preference.SwitchPreferenceCompat
import com.sec.imslogger.R
import com.sec.imslogger.constant.Logcat
import com.sec.imslogger.log.logInfo
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LogFilterOptionsPreference : BaseSettingsPreference(R.xml.log_filter_options_preference) {

    companion object {
        private const val TAG = "LogFilterOptionsPreference"
    }

    override fun initialize() {
        // Only a confirmed false hides the switch; null, meaning not yet known, leaves it shown.
        if (Logcat.hasCrashBuffer.value == false) {
            logInfo(TAG, "There is no crash buffer so disable it!")
            (findPreference<SwitchPreferenceCompat>("enable_crash_logging"))?.apply {
                isEnabled = false
                isVisible = false
            }
        }
    }
}
