/*
 * Builds the main settings screen. It links two sub-screens through SettingsClickListener, shows
 * the log directory and the version string as summaries, and wires the delete-all-logs entry. That
 * entry's enabled flag follows LoggingState transitions. deleteAllLogs resets the tagging counter,
 * deletes the log directory and shows a toast.
 */
package com.sec.imslogger.ui.settings.preference

import android.app.AlertDialog
import androidx.preference.PreferenceScreen
import com.sec.imslogger.R
import com.sec.imslogger.extensions.android.showToastWithLog
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.system.IFileManager
import com.sec.imslogger.system.FileManager
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import app.listeners.SettingsClickListener
import app.ui.menu.DeleteAllLogsClickListener

@AndroidEntryPoint
class SettingsPreference : Hilt_SettingsPreference(R.xml.settings_preference) {

    companion object {
        private const val TAG = "SettingsPreference"

        @JvmStatic
        fun deleteAllLogs(preferenceScreen: PreferenceScreen, settingsPreference: SettingsPreference, mBuilder: AlertDialog.Builder) {
            val preferenceManager = preferenceScreen.preferenceManager
            val sharedPreferences = preferenceManager?.sharedPreferences
            sharedPreferences?.edit()?.putInt("tagging_number", 0)?.apply()
            // The cast needs the injected IFileManager to be a FileManager, or it throws
            // ClassCastException.
            val logDirectory = (settingsPreference.fileManager as FileManager).logDirectory
            // deleteRecursively removes the directory itself along with everything under it.
            File(logDirectory).deleteRecursively()
            showToastWithLog(mBuilder.context, "All logs deleted!", TAG)
        }
    }
    /**
     * Hilt injects this field before initialize reads it here and in the log_path summary.
     */
    @Inject
    lateinit var fileManager: IFileManager

    override fun initialize() {
        (findPreference<PreferenceScreen>("imslogger_options"))?.apply {
            // The sub-screens get distinct indices, 0 here and 1 for filter options.
            onPreferenceClickListener = SettingsClickListener(
                this@SettingsPreference,
                0
            )
        }

        (findPreference<PreferenceScreen>("filter_options"))?.apply {
            onPreferenceClickListener = SettingsClickListener(
                this@SettingsPreference,
                1
            )
        }

        (findPreference<PreferenceScreen>("log_path"))?.apply {
            summary = (fileManager as FileManager).logDirectory
        }

        (findPreference<PreferenceScreen>("app_version"))?.apply {
            summary = context.getString(R.string.version)
        }

        (findPreference<PreferenceScreen>("delete_all_logs"))?.apply {
            onPreferenceClickListener =
                DeleteAllLogsClickListener(this@SettingsPreference, 3, this)

            with (LoggingState) {
                // STARTING and STARTED disable the entry, and the other four states enable it;
                // both actions are stored under TAG, the key the current-state lookup below uses.
                addTransitionAction(
                    key = TAG,
                    states = arrayOf(LoggingState.State.STARTING, LoggingState.State.STARTED),
                    action = { this@apply.isEnabled = false },
                )
                addTransitionAction(
                    key = TAG,
                    states = arrayOf(
                        LoggingState.State.IDLE,
                        LoggingState.State.INITIALIZED,
                        LoggingState.State.STOPPING,
                        LoggingState.State.STOPPED,
                    ),
                    action = { this@apply.isEnabled = true },
                )
                // A screen opened while logging runs starts in the current state's setting.
                current.actions[TAG]?.invoke()
            }
        }
    }
}
