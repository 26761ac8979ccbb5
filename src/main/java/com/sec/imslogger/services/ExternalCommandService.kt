/*
 * Accepts external logging commands and either starts LoggingService directly or forwards them
 * through the COMMANDS pending intent. onCreate hooks LoggingState transitions: on INITIALIZED it
 * sends the commands intent unless "auto_logging" is set, and on STARTED and STOPPING it writes
 * the running property. onStartCommand validates the extras and compares the requested action with
 * the current LoggingState. It returns START_NOT_STICKY, so the system does not recreate the
 * service after killing it.
 */
package com.sec.imslogger.services

import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import android.os.SemSystemProperties
import com.sec.imslogger.constant.IntentActions
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Handles external logging commands: starts [LoggingService] or forwards the command.
 */

@AndroidEntryPoint(Service::class)
class ExternalCommandService: Hilt_ExternalCommandService() {
  @Inject
  lateinit var sharedPreferences: SharedPreferences

  /**
   * This is a started-only service; binding is refused by returning null.
   */
  override fun onBind(intent: Intent?): IBinder? {
    return null
  }

  override fun onCreate() {
    super.onCreate()
    with(LoggingState) {
      addTransitionAction(TAG, arrayOf(LoggingState.State.INITIALIZED)) {
        if(sharedPreferences.getBoolean("auto_logging", false)) {
          logInfo(TAG, "Logging will be automatically start")
        } else {
          IntentActions.COMMANDS.toPendingIntent(applicationContext).send()
        }
      }

      addTransitionAction(TAG, arrayOf(LoggingState.State.STARTED)) {
        // Mark logging as running in a Samsung system property.
        SemSystemProperties.set("sys.isimsloggingrunning", "1")
      }

      addTransitionAction(TAG, arrayOf(LoggingState.State.STOPPING)) {
        // Clears the flag that was set on STARTED once stopping begins.
        SemSystemProperties.set("sys.isimsloggingrunning", "0")
      }
    }
  }

  override fun onStartCommand(
    intent: Intent,
    flags: Int,
    startId: Int
  ): Int {
    val debugInfoType = intent.getIntExtra("DebugInfoType", -1)
    val actionType = intent.getIntExtra("action_type", -1)

    // Only DebugInfoType 16 with action_type 0 or 1 passes. A missing extra reads as -1 and is
    // rejected, and action_type 2 also stops the service without sending anything.
    if(debugInfoType != 16 || !(actionType >= 0) || !(actionType < 2)) {
      logError(TAG, "Invalid command $debugInfoType or action $actionType")
      stopSelf()
    } else {
      var requested = true
      // Action 1 forwards the command only while STARTED or STARTING. Action 0 forwards it only
      // from states other than STARTED, STARTING and IDLE.
      if(actionType != 1) {
        with(LoggingState) {
          when {
            listOf(LoggingState.State.STARTED, LoggingState.State.STARTING).contains(current) -> {
              requested = false
              logInfo(TAG, "Logging already started!")
            }

            current == LoggingState.State.IDLE -> {
              // In IDLE the service is started directly instead of being forwarded, so no command
              // intent is sent.
              startService(Intent(applicationContext, LoggingService::class.java))
              requested = false
              logInfo(TAG, "External start command received in IDLE")
            }
          }
        }
      } else if(LoggingState.current != LoggingState.State.STARTED && LoggingState.current != LoggingState.State.STARTING) {
        requested = false
        logInfo(TAG, "Logging already stopped!")
      }

      logInfo(TAG, "Command required? $requested by $debugInfoType with action $actionType on ${LoggingState.current}")

      if(requested) {
        IntentActions.COMMANDS.toPendingIntent(applicationContext).send()
      }
    }

    return START_NOT_STICKY
  }

  companion object {
    private const val TAG = "ExternalCommandService"
  }
}
