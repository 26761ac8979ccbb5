/*
 * Settings screen that puts a new SettingsPreference into the settings container of its layout.
 */
package com.sec.imslogger.ui.settings.fragment

import com.sec.imslogger.R
import com.sec.imslogger.ui.settings.preference.SettingsPreference

class SettingsFragment : BaseSettingsFragment(
    layoutId = R.layout.fragment_settings,
    containerId = R.id.settings,
    factory = { SettingsPreference() }
)
