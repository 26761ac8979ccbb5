/*
 * Shows a confirmation dialog when the delete_all_logs preference is clicked. Deleting is left to
 * SettingsDialogClickListener, which receives the screen, the settings fragment and this same
 * builder.
 */
package app.ui.menu

import android.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.sec.imslogger.R
import com.sec.imslogger.ui.settings.preference.SettingsPreference
import app.listeners.NoOpClickListener
import app.listeners.SettingsDialogClickListener

/** Handles the delete_all_logs preference click */
class DeleteAllLogsClickListener(
    val settings: SettingsPreference,
    val fun_id: Int,
    val screen: PreferenceScreen
) : Preference.OnPreferenceClickListener {

    /**
     * Only the OK button acts; Cancel just closes the dialog. Returning true marks the click as
     * handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        // requireContext throws IllegalStateException when the fragment is not attached. The
        // dialog is themed with AppCompat's light alert style rather than the activity's theme.
        val builder = AlertDialog.Builder(settings.requireContext(), androidx.appcompat.R.style.Base_Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(R.string.delete_all_logs_title)
        builder.setMessage(R.string.delete_all_logs_message)
        builder.setNegativeButton(R.string.delete_all_logs_cancel, NoOpClickListener())
        builder.setPositiveButton(R.string.delete_all_logs_ok, SettingsDialogClickListener(screen, settings, builder))
        // show() creates a new dialog from the builder and displays it, so each click builds its
        // own dialog.
        builder.show()
        return true
    }

}
