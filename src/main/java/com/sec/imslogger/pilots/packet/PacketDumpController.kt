/*
 * Starts a packet-capture service and reads its status through system properties. A start is a
 * write to "ctl.start", and the status is read back from "init.svc.BCS-daemon" and mapped to a
 * State. The State constants fill the lookup map as they are created, so any value other than
 * "running" or "stopped" maps to STOPPED. startTcpdump blocks the caller, polling every 5 ms until
 * the service runs or the timeout passes. Drop dump is switched separately through
 * "sys.dropdump.on", and the value read back is logged.
 */
package com.sec.imslogger.pilots.packet

import android.os.SemSystemProperties
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

abstract class PacketDumpController {

    enum class State(key: String) {
        RUNNING("running"),
        STOPPED("stopped");

        init {
            // Each state registers itself under the service property value it stands for
            stateByName[key] = this
        }
    }

    companion object {
        private val TAG = PacketDumpController::class.java.simpleName
        private val stateByName = mutableMapOf<String, State>()
        /**
         * The property is read again on every access and nothing is cached, so isRunning always
         * reflects the current service status.
         */
        val state: State
            get() = SemSystemProperties.get("init.svc.BCS-daemon").let { bcs ->
                stateByName.getOrDefault(bcs, State.STOPPED)
            }
        val isRunning: Boolean
            get() = State.RUNNING == state

        fun enableDropDump() {
            SemSystemProperties.set("sys.dropdump.on", "On")
            logInfo(TAG, "Turn on drop dump [${SemSystemProperties.get("sys.dropdump.on")}]")
        }

        fun disableDropDump() {
            SemSystemProperties.set("sys.dropdump.on", "Off")
            logInfo(TAG, "Turn off drop dump [${SemSystemProperties.get("sys.dropdump.on")}]")
        }

        /**
         * Blocks the calling thread for up to timeout ms. The result is the isRunning check made
         * after the wait, so a timeout alone does not decide it. Example: with timeout 1000 and
         * the service up at 300 ms, it returns true after about 300 to 305 ms.
         */
        fun startTcpdump(timeout: Long): Boolean = runBlocking {
            SemSystemProperties.set("ctl.start", "BCS-daemon")
            launch {
                waitForStart(timeout)
            }.join()
            isRunning
        }

        private suspend fun waitForStart(timeoutInMilliSec: Long) {
            try {
                withTimeout(timeoutInMilliSec) {
                    while (!isRunning) delay(5)
                }
            } catch (e: TimeoutCancellationException) {
                // The timeout is caught here so that startTcpdump still reaches its own isRunning
                // check instead of throwing.
                logError(TAG, "Tcpdump service start failed by $e")
            }
        }
    }
}
