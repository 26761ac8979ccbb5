/*
 * Collects device state into a text report and keeps live call entries in a shared category map.
 * On construction the pilot registers a LoggingState transition action, so dumpDeviceInfo runs
 * when logging enters STARTED or STOPPING. The report holds the logging state, the local time, the
 * app version, the log directory, the non-blank system properties named by a resource array, and
 * every entry of DeviceInfoCategory.infosByTitle with its children. It goes to logcat and, when a
 * session folder exists, to device_info.txt in that folder. onNewIntent adds or removes
 * per-session call entries in the same map, so a dump taken during a call lists them, while stop
 * releases the ImsInfo and SimInfo helpers.
 */
package com.sec.imslogger.pilots

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.SemSystemProperties
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.sec.ims.ImsManager
import com.sec.imslogger.R
import com.sec.imslogger.interfaces.model.DeviceInfoCategory
import com.sec.imslogger.interfaces.pilots.PilotBase
import com.sec.imslogger.interfaces.pilots.PilotState
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.pilots.deviceinfo.DeviceInfo
import com.sec.imslogger.pilots.deviceinfo.ImsInfo
import com.sec.imslogger.pilots.deviceinfo.SimInfo
import com.sec.imslogger.system.FileManager
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Device Info Pilot
 *
 * Get device information based on properties and platform configurations
 */
class DeviceInfoPilot(
    private val context: Context,
    telephonyManager: TelephonyManager,
    subscriptionManager: SubscriptionManager,
    imsManager: ImsManager
) : PilotBase(
    context
) {
    override val state = PilotState(TAG)

    /**
     * The helpers are built eagerly with the preferences inherited from PilotBase, and stop
     * releases every one of them.
     */
    private val deviceInfos = listOf(
        ImsInfo(context, preferences, telephonyManager, subscriptionManager, imsManager),
        SimInfo(context, preferences, telephonyManager, subscriptionManager),
    )

    /**
     * Registration happens once per instance, under this pilot's TAG, so the same dump runs on
     * both listed states rather than from start or stop.
     */
    init {
        // Dump device information on entering STARTED and STOPPING
        LoggingState.addTransitionAction(TAG,
            arrayOf(LoggingState.State.STARTED, LoggingState.State.STOPPING)) {
                dumpDeviceInfo()
            }
    }

    /**
     * Nothing to start: reports come from the transition action registered in init.
     */
    override fun start() {
    }

    override fun stop() {
        deviceInfos.forEach { it.release() }
    }

    override fun onNewIntent(intent: Intent?) {
        // A null intent is ignored.
        intent ?: return
        // Only a DebugInfoType of 18 is handled, and a missing extra reads as -1, which falls
        // through like any other value.
        when (intent.getIntExtra("DebugInfoType", -1)) {
            18 -> {
                // The session id keys the entry, so intents without one all share the title "Call
                // Status #-1".
                val sessionId = intent.getIntExtra("sessionId", -1)
                val title = "Call Status #$sessionId"
                // Any other callState, including a missing one, removes this session's entry, and
                // a later CALL_ESTABLISHED replaces any existing entry with a fresh one.
                if (intent.getStringExtra("callState") == "CALL_ESTABLISHED") {
                    // The name is fully qualified because the imported DeviceInfo refers to the
                    // pilots.deviceinfo type.
                    DeviceInfoCategory.infosByTitle[title] = com.sec.imslogger.interfaces.model.DeviceInfo(title).apply {
                        // The callType extra maps to a label: for example, 14 gives "RTT Audio
                        // Call", while a missing extra gives "-1 is UNKNOWN Call Type".
                        addChild("Call Type", when (val type = intent.getIntExtra("callType", -1)) {
                            1 -> "Audio Call"
                            2 -> "Video Call"
                            3 -> "TX Only Video Call"
                            4 -> "RX Only Video Call"
                            5 -> "Audio Conference Call"
                            6 -> "Video Conference Call"
                            7 -> "Audio Emergency Call"
                            8 -> "Video Emergency Call"
                            9 -> "TTY Call"
                            10 -> "HCO TTY Call"
                            11 -> "VCO TTY Call"
                            12 -> "USSD"
                            13 -> "Softphone Emergency Voice Call"
                            14 -> "RTT Audio Call"
                            15 -> "RTT Video Call"
                            16 -> "RTT Audio Conference Call"
                            17 -> "RTT Video Conference Call"
                            18 -> "RTT Voice Emergency Call"
                            19 -> "RTT Video Emergency Call"
                            else -> "$type is UNKNOWN Call Type"
                        })
                        // A missing codec extra is shown as NONE.
                        addChild("Audio Codec", intent.getStringExtra("audioCodec") ?: "NONE")
                    }
                } else {
                    DeviceInfoCategory.infosByTitle.remove(title)
                }
                // Observers are notified after both adding and removing, so the screen follows
                // every handled intent.
                DeviceInfoCategory.notifyChanged()
            }
        }
    }

    companion object {
        private const val TAG = "DeviceInfoPilot"

        /**
         * The header shows local time to the second, with no zone.
         */
        private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        /**
         * Dumps device information when triggered
         *
         * It is triggered on logging state transitions,
         * currently when logging is started and when it is stopping.
         */
        private fun DeviceInfoPilot.dumpDeviceInfo() {
            // One builder holds the whole report, so logcat and the file receive identical text.
            with(StringBuilder()) {
                append("${LoggingState.current} at " +
                        "[${LocalDateTime.now().format(timeFormatter)}], " +
                        "ImsLogger Ver [${context.getString(R.string.version)}]")
                append('\n')

                // Reading logDirectory needs the concrete FileManager, and the cast throws
                // ClassCastException if fileManager is another type.
                append("Logs will save into [${(fileManager as FileManager).logDirectory}]")
                append('\n')

                try {
                    // Each array item is a system property name, and properties with a blank value
                    // are left out of the report.
                    context.resources.getStringArray(R.array.device_information).forEach { property ->
                        val value = SemSystemProperties.get(property)
                        if (!value.isBlank()) {
                            append("[$property]: [$value]")
                            append('\n')
                        }
                    }
                } catch (e: Resources.NotFoundException) {
                    // If the array resource is missing, the report records that and still goes on
                    // to the category entries.
                    append("Device info list not found by $e")
                    append('\n')
                }

                // The per-slot IMS, SIM and network entries and the calls, as the Device info screen lists them
                DeviceInfoCategory.infosByTitle.values.forEach { info ->
                    append(info).append('\n')
                    // Each child is indented by one tab under its parent entry.
                    info.children.values.forEach { append('\t').append(it).append('\n') }
                }

                val infoString = this.toString()

                // Write on logcat
                logInfo(TAG, infoString)

                // Write on file
                // With no session folder yet there is nowhere to write: File("") would put it in /
                if (fileManager.currentDirectory.isNotBlank()) runCatching {
                    // runCatching drops any write failure, which leaves logcat as the only copy.
                    // writeText replaces the file's contents, so if the folder is unchanged, the
                    // STOPPING dump overwrites the STARTED one.
                    val file = File(fileManager.currentDirectory, "device_info.txt")
                    file.writeText(infoString)
                }
            }
        }
    }
}
