/*
 * Application entry point that records the modem slot count and watches the logging service. After
 * the parent's injection sets telephonyManager, onCreate stores the count and logs the version.
 * The validator coroutine polls LoggingState and ends the process if the state never leaves idle.
 */
package com.sec.imslogger

import android.telephony.TelephonyManager
import com.sec.imslogger.constant.Device
import com.sec.imslogger.extensions.android.killSelf
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class ImsLoggerApplication : Hilt_ImsLoggerApplication() {
    companion object {
        private val TAG = "ImsLoggerApplication"
    }

    lateinit var telephonyManager: TelephonyManager

    // Kills the process if the logging state is still idle after 5 seconds
    private val serviceStateValidator: Job = CoroutineScope(Dispatchers.Default).launch {
        try {
            // When 5000 ms pass, withTimeout throws TimeoutCancellationException, which the catch
            // below handles.
            withTimeout(5000) {
                // Checks every 200 ms, so about 25 checks fit inside the timeout.
                while (LoggingState.current == LoggingState.State.IDLE)
                    delay(200)
            }
        } catch (timeoutCancellationException: CancellationException) {
            logError(TAG, "Unexpected launch!!!")
            killSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must come after super.onCreate(), which assigns the lateinit telephonyManager; reading
        // it earlier throws.
        Device.slotCount = telephonyManager.activeModemCount
        logInfo(TAG, "onCreate() with ${getString(R.string.version)} with ${Device.slotCount} slots")
        serviceStateValidator.start()
    }
}
