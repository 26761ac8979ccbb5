/*
 * Runs and stops a tcpdump capture through PacketDumpHandler, tracking progress in a PilotState
 * that moves from IDLE to PROCESSING to RUNNING and back to IDLE. When the "target_interface"
 * preference is "ims", start() first registers a callback for the cellular IMS network. It then
 * waits in RUNNING until onAvailable supplies the interface name and calls start() again. stop()
 * ends the capture and moves the tcpdump_ and drpdump_ files found since the start marker.
 * cleanup() is the reset path shared by failures and stop().
 */
package com.sec.imslogger.pilots

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.sec.imslogger.R
import com.sec.imslogger.constant.Device
import com.sec.imslogger.extensions.android.showToastWithLog
import com.sec.imslogger.interfaces.pilots.PilotBase
import com.sec.imslogger.interfaces.pilots.PilotState
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.log.logVerbose
import com.sec.imslogger.pilots.packet.PacketDumpController
import com.sec.imslogger.pilots.packet.PacketDumpHandler
import com.sec.imslogger.pilots.packet.PacketFileHandler
import com.sec.imslogger.system.FileManager
import com.sec.imslogger.util.SingletonHolder
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit

@SuppressLint("LogConditional")
class PacketDumpPilot(private val context: Context) : PilotBase(context) {

    /**
     * One shared instance is obtained through SingletonHolder with a Context. Construction reads
     * ConnectivityManager from the Hilt singleton component.
     */
    companion object : SingletonHolder<PacketDumpPilot, Context>(::PacketDumpPilot) {
        private val TAG: String = PacketDumpPilot::class.java.simpleName
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PacketDumpEntryPoint {
        val connectivityManager: ConnectivityManager
    }

    private val connectivityManager: ConnectivityManager =
        EntryPointAccessors.fromApplication(context, PacketDumpEntryPoint::class.java).connectivityManager

    /**
     * Each time a matching network becomes available, the interface name is refreshed and start()
     * runs again. Because imsOnly is already true, start() skips the IDLE check, so a call while
     * RUNNING issues a new capture on that interface.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            val lp: LinkProperties? = connectivityManager.getLinkProperties(network)
            logVerbose(TAG, "Available $network -> lp $lp")

            // Capture on the interface the IMS network is bound to, then restart the capture
            if (imsOnly) {
                // A null LinkProperties leaves "any", so start() returns again in the waiting
                // RUNNING state instead of capturing on every interface.
                interfaceName = lp?.interfaceName
                    ?: "any"
            }
            start()
        }
    }

    override val fileExtension: String = ".pcap"

    override val state = PilotState(TAG)

    private var imsOnly: Boolean = false
    /**
     * Long.MAX_VALUE means no capture marker is set. start() stores a real time and cleanup()
     * restores this value.
     */
    private var startTime = Long.MAX_VALUE
    private var interfaceName: String = "any"

    override fun start() {
        // Captures are refused during a stability test, with no state change.
        if ((fileManager as FileManager).isStabilityTestActive()) {
            logError(TAG, "Not allow tcpdump during stability test!")
            return
        }

        // The imsOnly check stops a call from the callback from registering the callback a second
        // time.
        if (!imsOnly && preferences.getString("target_interface", "any") == "ims") {
            logInfo(TAG, "IMS only tcpdump started!")

            // Track the cellular IMS network; its callback calls start() again with the IMS interface
            val filter: NetworkRequest =
                NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_IMS).build()

            // If registration throws, imsOnly stays false and the code falls through to a plain
            // capture on interfaceName, normally "any".
            imsOnly = try {
                connectivityManager.registerNetworkCallback(filter, networkCallback)
                true
            } catch (re: RuntimeException) {
                logError(TAG, "Unable to track IMS interface by $re")
                false
            }
        }

        when {
            // Only the non-IMS path requires IDLE. In IMS mode a second start() from the callback
            // is expected while RUNNING.
            !imsOnly && state.current != PilotState.State.IDLE -> {
                logError(TAG, "Unexpected start request!")
                return
            }

            else -> {
                logInfo(TAG, "Tcpdump with ims Only ? $imsOnly, interface [$interfaceName]")
                state.current = PilotState.State.PROCESSING
                // The marker is set 10 seconds before the request: a call at 100_000 ms stores
                // 90_000 ms. Both the success check and stop() list files against it.
                startTime = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(10L)

                if (imsOnly && interfaceName == "any") {
                    // The IMS interface is not known yet; the network callback calls start() again once it is
                    state.current = PilotState.State.RUNNING
                    return
                } else {
                    PacketDumpController.enableDropDump()
                    PacketDumpHandler.handleTcpdumpRequest(
                        command = interfaceName, onSuccess = {
                            val fileList = PacketFileHandler.listFilesMatching(
                                startTime, "tcpdump_"
                            )

                            when {
                                // A reported success with no tcpdump_ file since the marker counts
                                // as a failure and resets with a toast.
                                fileList.isNotEmpty() -> state.current =
                                    PilotState.State.RUNNING

                                else -> cleanup(showError = true)
                            }
                        }, onFailed = {
                            cleanup(showError = true) // Set state to IDLE and unregister the network callback
                        })
                }
            }
        }
    }

    override fun stop() {
        fun packetFileNamePrompt(prefix: String, postfix: String) =
            buildFilePath(prefix, postfix)

        state.current = PilotState.State.PROCESSING
        // The success lambda copies the marker before cleanup() resets it, so both listings use
        // the same start time.
        PacketDumpHandler.handleTcpdumpRequest("stop", onSuccess = {
            val start = startTime
            val end = System.currentTimeMillis()

            // First move the packet dump files
            PacketFileHandler.moveFiles(
                fileList = PacketFileHandler.listFilesMatching(start, "tcpdump_"),
                prefix = "tcpdump_",
                logNameProvider = ::packetFileNamePrompt
            )

            // Then move the drop dump files
            PacketFileHandler.moveFiles(
                fileList = PacketFileHandler.listFilesMatching(start, "drpdump_"),
                prefix = "drpdump_",
                logNameProvider = ::packetFileNamePrompt
            )

            logInfo("PacketFileHandler", "Move packet dump elapsed ${System.currentTimeMillis() - end} ms")
            cleanup(showError = false)
        }, onFailed = { cleanup(showError = false) })
    }

    /**
     * With showError set, a toast shows tcpdump_not_available. stop() always calls this without
     * the toast.
     */
    private fun cleanup(showError: Boolean) {
        if (showError) {
            val message = context.getString(R.string.tcpdump_not_available)
            showToastWithLog(context, message, TAG)
        }
        state.current = PilotState.State.IDLE
        startTime = Long.MAX_VALUE
        if (Device.isRobolectric) {
            // Skip these in robolectric as there's no root provider
        } else {
            PacketDumpController.disableDropDump()
        }
        // Unregistering happens only when imsOnly is set, which matches the one place that
        // registers. An IllegalArgumentException here is logged and ignored.
        if (imsOnly) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (e: IllegalArgumentException) {
                logError(TAG, "Unnecessary unregister ${e.message}")
            }
        }
        // Clearing these fields lets the next start() read the preference and register the IMS
        // callback again.
        imsOnly = false
        interfaceName = "any"
    }
}
