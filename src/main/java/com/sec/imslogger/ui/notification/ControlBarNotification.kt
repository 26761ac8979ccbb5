/*
 * Keeps a persistent notification in step with the logging state, using this RemoteViews of the
 * notification layout as its expanded view. The constructor registers this object as a
 * LoggingState observer and creates the channel. It also adds one transition action per state, and
 * each action edits the progress, timer, command and clear views. Each state change calls
 * updateNotification, which posts the lazily built notification again and promotes the service
 * when one is set.
 */
package com.sec.imslogger.ui.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.sec.imslogger.R
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.ui.INotification
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.util.Observer
import kotlin.concurrent.withLock

class ControlBarNotification(
    val context: Context,
    val notificationManager: NotificationManager
) : RemoteViews(context.packageName, R.layout.notification), INotification,
    Observer<LoggingState.State> {
    /**
     * While null, updateNotification skips startForeground and only posts the notification.
     */
    var service: Service? = null

    /**
     * Built once on first use. Its channel id is the app name, which matches the channel created
     * in init.
     */
    val notificationLazy = lazy {
        val appName = context.getString(R.string.app_name)
        val builder = NotificationCompat.Builder(context, appName)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setAutoCancel(false)
            .setOngoing(true)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setCustomBigContentView(this)
        val notification = builder.build()
        // Together with setOngoing, FLAG_NO_CLEAR stops the user from swiping or clearing the
        // notification away.
        notification.flags =
            notification.flags or Notification.FLAG_NO_CLEAR // Prevent notification from being cleared
        notification
    }

    init {
        val observable = LoggingState
        logInfo(TAG, "init call! " + observable)
        // Register as observer of the logging state under the observable's lock
        observable.lock.withLock {
            observable.observers.add(this)
        }
        // On Android 8 and later, this channel importance governs how the notification is shown,
        // not the builder's PRIORITY_HIGH.
        val channel = NotificationChannel(
            context.getString(R.string.app_name),
            context.getString(R.string.notification_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)
        LoggingState.addTransitionAction(
            TAG,
            arrayOf(LoggingState.State.STARTING)
        ) {
            // STARTING shows the progress layout with the starting text and hides the command
            // button, clear button and timer.
            setTextViewText(R.id.tv_waiting_notification, context.getString(R.string.log_starting))
            updateCommandsButton(false)
            setTimerVisible(false)
            setViewVisibility(R.id.layout_for_progress, View.VISIBLE)
        }

        LoggingState.addTransitionAction(
            TAG,
            arrayOf(LoggingState.State.STARTED)
        ) {
            // STARTED shows the stop label on the command button and starts the timer from zero.
            updateCommandsButton(true, context.getString(R.string.logging_stop))
            setViewVisibility(R.id.layout_for_progress, View.GONE)
            setTimerVisible(true)
        }

        LoggingState.addTransitionAction(
            TAG,
            arrayOf(LoggingState.State.STOPPING)
        ) {
            // STOPPING mirrors STARTING but uses the prepare-logs text.
            setTextViewText(R.id.tv_waiting_notification, context.getString(R.string.prepare_logs))
            updateCommandsButton(false)
            setTimerVisible(false)
            setViewVisibility(R.id.layout_for_progress, View.VISIBLE)
        }

        LoggingState.addTransitionAction(
            TAG,
            arrayOf(LoggingState.State.STOPPED)
        ) {
            // STOPPED sets the button here instead of calling updateCommandsButton, because that
            // method always hides the clear button, which must show here.
            setViewVisibility(R.id.layout_for_progress, View.GONE)
            setTimerVisible(false)
            setTextViewText(R.id.noti_btn_commands, context.getString(R.string.logging_start))
            setViewVisibility(R.id.layout_for_commands, View.VISIBLE)
            setViewVisibility(R.id.noti_btn_clear, View.VISIBLE)
        }
    }

    /**
     * The base is the current elapsed time, so the timer counts from zero each time it is shown;
     * hiding the timer also stops it.
     */
    private fun setTimerVisible(visible: Boolean) {
        setViewVisibility(R.id.layout_for_timer, if (visible) View.VISIBLE else View.GONE)
        setChronometer(R.id.elapsed_time, SystemClock.elapsedRealtime(), null, visible)
    }

    /**
     * Always hides the clear button. With the default empty text, the command button label is
     * blanked too.
     */
    fun updateCommandsButton(visible: Boolean, text: String = "") {
        setTextViewText(R.id.noti_btn_commands, text)
        setViewVisibility(R.id.layout_for_commands, if (visible) View.VISIBLE else View.GONE)
        setViewVisibility(R.id.noti_btn_clear, View.GONE)
    }

    override fun onStateChanged(args: LoggingState.State) {
        logInfo(TAG, "ServiceState change to $args")
        updateNotification()
    }

    /**
     * The inner catch logs startForeground or notify failures. The outer catch logs failures while
     * getting strings or creating the channel again.
     */
    fun updateNotification() {
        try {
            val appName = context.getString(R.string.app_name)
            val notificationName = context.getString(R.string.notification_name)
            val channel = NotificationChannel(
                appName,
                notificationName,
                NotificationManager.IMPORTANCE_DEFAULT,
            )
            notificationManager.createNotificationChannel(channel)
            try {
                service?.startForeground(NOTIFICATION_ID, notificationLazy.value)
                // This uses the same id as startForeground, so when a service is set it updates
                // the foreground notification instead of adding a second one.
                notificationManager.notify(NOTIFICATION_ID, notificationLazy.value)
            } catch (e: Exception) {
                logError(TAG, "setNotification Exception : $e")
            }
        } catch (e: Exception) {
            logError(TAG, "setNotification Exception : $e")
        }
    }

    companion object {
        private const val TAG = "ControlBarNotification"
        private const val NOTIFICATION_ID = 7829
    }
}
