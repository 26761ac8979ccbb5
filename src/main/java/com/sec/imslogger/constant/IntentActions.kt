package com.sec.imslogger.constant

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Command broadcasts that LoggingService receives from the notification's buttons, the Repeater and
 * ExternalCommandService. Senders must hold com.sec.imslogger.permission.SERVICE.
 */
enum class IntentActions(val action: String) {
    COMMANDS("com.sec.imslogger.action_commands"),
    START("com.sec.imslogger.action_start_logging"),
    CLEAR("com.sec.imslogger.action_clear"),
    SETTINGS("com.sec.imslogger.action_settings"),
    DEVICE_INFO("com.sec.imslogger.action_debuginfo"),
    RESTART("com.sec.imslogger.action_restart_logging"),
    LOGGING_REPEAT("com.sec.imslogger_action_repeat_logging");

    /**
     * A broadcast to this app only; the ordinal as request code keeps one PendingIntent per action.
     */
    fun toPendingIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
        context,
        ordinal,
        Intent(action).setPackage(context.packageName),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    companion object {
        val allActions = entries.toList()
    }
}
