/*
 * Moves from the settings screen to one of two sub-screens through the fragment's NavController.
 * The destination value, fixed when the listener is built, picks which navigation action id is
 * used.
 */
package app.listeners

import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import com.sec.imslogger.R
import com.sec.imslogger.ui.settings.preference.SettingsPreference

class SettingsClickListener(val settings: SettingsPreference, val destination: Int) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Only 0 opens app options; every other destination, including unexpected values, opens log
        // filter options.
        when (destination) {
            0 -> {
                settings.findNavController().navigate(R.id.action_nav_settings_to_nav_app_options, null)
                // Returning true tells the preference framework the click is consumed, so no
                // default click handling follows.
                return true
            }

            else -> {
                settings.findNavController().navigate(R.id.action_nav_settings_to_nav_log_filter_options, null)
                return true
            }
        }
    }
}
