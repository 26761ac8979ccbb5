/*
 * Handles the start action sent to the logger. It first records whether the mode extra asks for
 * forced logging. When the stage then reports ready, it enables the boot receiver component and
 * opens the main activity. The enabled flag is written before isReady is read.
 */
package com.sec.imslogger.receivers

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.sec.imslogger.configurations.stage.BaseStage
import com.sec.imslogger.extensions.android.withNewTaskFlags
import com.sec.imslogger.interfaces.stage.IStage
import com.sec.imslogger.interfaces.system.ComponentStateController
import com.sec.imslogger.interfaces.system.ComponentStateController.setComponentState
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.ui.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class ImsLoggerReceiver: Hilt_ImsLoggerReceiver() {
  @Inject
  lateinit var stage: IStage

  @Inject
  lateinit var appContext: Context

  override fun onReceive(context: Context?, intent: Intent?) {
    super.onReceive(context, intent)
    
    when(intent?.action) {
      START_ACTION -> {
        // A missing or different mode leaves enabled false; only the exact string "FORCELOGGING"
        // sets it true, so "forcelogging" gives false.
        val mode = intent?.getStringExtra(MODE_KEY)
        logInfo(TAG, "Launch Mode : $mode")
        (stage as BaseStage).enabled = FORCE_LOGGING == mode

        if(stage.isReady()) {
          // BootCompleteReceiver is registered with ComponentStateController before
          // setComponentState(true) is called on the package manager.
          ComponentStateController.register(
            ComponentName(appContext, BootCompleteReceiver::class.java)
          )
          appContext.packageManager.setComponentState(true)

          // Activate main activity
          appContext.startActivity(
            MainActivity::class.java.run {
              Intent(appContext, this).withNewTaskFlags()
            }
          )
        }
      }

      else -> { }
    }
  }

  companion object {
    private const val TAG = "ImsLoggerReceiver"
    private const val START_ACTION = "com.sec.imslogger.action_start"
    private const val MODE_KEY = "mode"
    private const val FORCE_LOGGING = "FORCELOGGING"
  }
}
