/*
 * Starts LoggingService after a locked boot when the injected stage reports ready and the
 * "auto_run" preference is true. Hilt injects the preferences, stage and application context
 * before onReceive runs. The work then moves into a coroutine so that the preference can be read
 * on the IO dispatcher.
 */
package com.sec.imslogger.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.sec.imslogger.extensions.android.getSafeBoolean
import com.sec.imslogger.interfaces.stage.IStage
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.services.LoggingService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(BroadcastReceiver::class)
class BootCompleteReceiver: Hilt_BootCompleteReceiver() {
  @Inject
  lateinit var sharedPreferences: SharedPreferences

  @Inject
  lateinit var stage: IStage

  @Inject
  lateinit var appContext: Context

  private val ioScheduler = Dispatchers.IO

  override fun onReceive(context: Context?, intent: Intent?) {
    super.onReceive(context, intent)

    when(intent?.action) {
      // Any other action, and a null intent, fall to the empty else branch and do nothing.
      Intent.ACTION_LOCKED_BOOT_COMPLETED -> {
        logInfo(TAG, "Receive BOOT COMPLETED! allow ? ${stage.isReady()}")

        CoroutineScope(Dispatchers.Main).launch {

          // Readiness is checked again inside the coroutine, and this check decides whether the
          // service starts; the value logged above is only informational.
          if(!stage.isReady()) {
            return@launch
          }

          if(sharedPreferences.getSafeBoolean(
              key = "auto_run",
              dispatcher = ioScheduler)) {
            appContext.startService(Intent(appContext, LoggingService::class.java))
          }
        }
      }

      else -> {}
    }
  }

  companion object {
    private const val TAG = "BootCompleteReceiver"
  }
}
