/*
 * Settings screen that places a new AppOptionsPreference into the application_options container of
 * its layout.
 */
package com.sec.imslogger.ui.settings.fragment

import com.sec.imslogger.R
import com.sec.imslogger.ui.settings.preference.AppOptionsPreference

class AppOptionsFragment : BaseSettingsFragment(
    layoutId = R.layout.fragment_app_options,
    containerId = R.id.application_options,
    factory = { AppOptionsPreference() }
)
