/*
 * Settings screen that places a fresh LogFilterOptionsPreference into the log_filter_options
 * container of its own layout.
 */
package com.sec.imslogger.ui.settings.fragment

import com.sec.imslogger.R
import com.sec.imslogger.ui.settings.preference.LogFilterOptionsPreference

class LogFilterOptionsFragment : BaseSettingsFragment(
    layoutId = R.layout.fragment_log_filter_options,
    containerId = R.id.log_filter_options,
    factory = { LogFilterOptionsPreference() }
)
