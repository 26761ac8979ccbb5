/*
 * Exposes the injected dmService binder to clients only when the stage is ready. Otherwise the
 * bind returns null after calling stopSelf and killSelf. Start requests are only logged.
 */
package com.sec.imslogger.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.sec.imslogger.extensions.android.killSelf
import com.sec.imslogger.interfaces.stage.IStage
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Service::class)
class ImsDmService: Hilt_ImsDmService() {
  @Inject
  lateinit var stage: IStage

  @Inject
  @JvmField
  var dmService: IImsDmService? = null

  override fun onBind(intent: Intent?): IBinder? {
    logInfo(TAG, "bind by $intent")
    
    if(!stage.isReady()) {
      logError(TAG, "Not allow logging!!!")
      
      stopSelf()
      killSelf()
      return null
    }

    // Returns null when no dmService was injected.
    return dmService?.asBinder()
  }

  override fun onStartCommand(
    intent: Intent,
    flags: Int,
    startId: Int
  ): Int {
    logInfo(TAG, "onStartCommand(): Received start id $startId: $intent")
    // With START_NOT_STICKY, the service is not recreated after its process is killed.
    return START_NOT_STICKY
  }

  companion object {
    @Suppress("SpellCheckingInspection")
    private const val TAG = "ImsDmService"
  }
}
