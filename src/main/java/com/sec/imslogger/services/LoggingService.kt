/*
 * Runs the logging service. On creation it wires the control-bar notification's buttons to
 * IntentActions, registers a permission-guarded command receiver and a shutdown receiver, and
 * marks LoggingState as INITIALIZED. It then announces readiness to com.sec.imsservice and,
 * depending on preferences, initializes the repeater and starts logging. Clients that bind get the
 * injected ILoggingService stub's binder. Broadcast commands become start, stop, restart or
 * clearBuffer calls on that same stub, or open MainActivity.
 */
package com.sec.imslogger.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.IBinder
import com.sec.imslogger.R
import com.sec.imslogger.constant.IntentActions
import com.sec.imslogger.extensions.android.getSafeInt
import com.sec.imslogger.extensions.android.startActivityAndCollapse
import com.sec.imslogger.extensions.android.withNewTaskFlags
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.system.IRepeater
import com.sec.imslogger.interfaces.ui.INotification
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.ui.MainActivity
import com.sec.imslogger.ui.notification.ControlBarNotification
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(Service::class)
class LoggingService : Hilt_LoggingService() {

    @Inject
    internal lateinit var sharedPreferences: SharedPreferences

    @Inject
    internal lateinit var repeater: IRepeater

    @Inject
    internal lateinit var notification: INotification

    @Inject
    internal lateinit var loggingServiceStub: ILoggingService

    override fun onBind(intent: Intent?): IBinder? {
        logInfo(TAG, "bind by $intent")
        // Returns null rather than throwing while the lateinit stub has not been injected yet.
        return if (::loggingServiceStub.isInitialized) loggingServiceStub.asBinder() else null
    }

    override fun onCreate() {
        // super.onCreate() must come first, because Hilt injects the fields there and every step
        // below reads them.
        super.onCreate()
        logInfo(TAG, "created : $this with repeater $repeater")

        (notification as ControlBarNotification).apply {
            // Each clickable view gets a PendingIntent built from an IntentActions entry, and
            // loggingCommandReceiver's filter holds every entry of IntentActions.allActions. The
            // cast requires the injected INotification to be a ControlBarNotification.
            setOnClickPendingIntent(R.id.notification, IntentActions.DEVICE_INFO.toPendingIntent(this@LoggingService))
            setOnClickPendingIntent(R.id.noti_btn_settings, IntentActions.SETTINGS.toPendingIntent(this@LoggingService))
            setOnClickPendingIntent(R.id.noti_btn_commands, IntentActions.COMMANDS.toPendingIntent(this@LoggingService))
            setOnClickPendingIntent(R.id.noti_btn_clear, IntentActions.CLEAR.toPendingIntent(this@LoggingService))
            // The service is assigned before updateNotification() so the update can already use
            // it.
            this.service = this@LoggingService
            updateNotification()
        }

        // The receiver is exported but only accepts broadcasts from senders holding the SERVICE
        // permission.
        registerReceiver(
            loggingCommandReceiver,
            IntentFilter().apply {
                IntentActions.allActions.forEach { addAction(it.action) }
            },
            "com.sec.imslogger.permission.SERVICE",
            null,
            RECEIVER_EXPORTED
        )

        registerReceiver(
            shutdownReceiver,
            IntentFilter(Intent.ACTION_SHUTDOWN)
        )

        // The state is set before auto-start, so a COMMANDS broadcast seen in this state toggles
        // to start.
        LoggingState.current = LoggingState.State.INITIALIZED

        // The broadcast is limited to one package and to receivers holding the same permission.
        sendBroadcast(
            Intent("com.samsung.imslogger.action.DM_EVENT_READY")
                .setPackage("com.sec.imsservice"),
            "com.sec.imslogger.permission.SERVICE"
        )

        // With default 2, a stored 0 is the only case shown that skips repeater.initialize().
        if (sharedPreferences.getSafeInt("repeat_count", 2) != 0) {
            repeater.initialize()
        }

        // Dispatchers.Main posts this block, so the auto start runs after onCreate has returned.
        CoroutineScope(Dispatchers.Main).launch {
            if (sharedPreferences.getBoolean("auto_logging", false)) {
                logInfo(TAG, "Start logging as automatically!")
                loggingServiceStub.start()
            }
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        logInfo(TAG, "onStartCommand(): Received start id $startId: $intent")
        // START_NOT_STICKY means the system does not recreate the service on its own after killing
        // it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        logInfo(TAG, "destroy")

        // Failures are swallowed so stopForeground and super.onDestroy still run.
        try {
            unregisterReceiver(loggingCommandReceiver)
            unregisterReceiver(shutdownReceiver)
        } catch (ignore: Throwable) {
        }

        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    private val loggingCommandReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logInfo(TAG, "Receive intent $context, $intent")

            // The action string is matched to an IntentActions entry by its action field. An
            // unknown action gives null and falls to the else branch.
            intent?.action?.let { action ->
                when (IntentActions.allActions.find { it.action == action }) {
                    IntentActions.COMMANDS -> {
                        logInfo(TAG, "Service state ${LoggingState.current}")

                        // COMMANDS acts as a toggle: STARTED or STARTING stops logging, and any
                        // other state, INITIALIZED included, starts it.
                        when (LoggingState.current) {
                            LoggingState.State.STARTED, LoggingState.State.STARTING -> loggingServiceStub.stop()
                            else -> loggingServiceStub.start()
                        }
                    }

                    IntentActions.START -> loggingServiceStub.start()

                    IntentActions.SETTINGS -> startActivityAndCollapse(Intent(applicationContext, MainActivity::class.java).withNewTaskFlags())

                    IntentActions.DEVICE_INFO -> startActivityAndCollapse(
                        Intent(applicationContext, MainActivity::class.java)
                            .putExtra("OpenDeviceInfo", true)
                            .withNewTaskFlags()
                    )

                    IntentActions.CLEAR -> loggingServiceStub.clearBuffer()

                    // RESTART and LOGGING_REPEAT both end in the same restart call.
                    IntentActions.RESTART, IntentActions.LOGGING_REPEAT -> loggingServiceStub.restart()

                    else -> logInfo(TAG, "Unexpected Intent!")
                }
            }
        }
    }

    private val shutdownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A device shutdown stops logging through the stub.
            if (intent?.action == Intent.ACTION_SHUTDOWN) {
                loggingServiceStub.stop()
            }
        }
    }

    companion object {
        private const val TAG = "LoggingService"
    }
}
