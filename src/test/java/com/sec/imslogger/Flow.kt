package com.sec.imslogger

import android.app.NotificationManager
import android.content.Intent
import android.os.IBinder
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import com.sec.imslogger.constant.IntentActions
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.services.LoggingService
import com.sec.imslogger.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Shared steps of the flow tests: the device, the app's start, its commands, waiting as its threads work, what it shows. */
object Flow {
    const val PERMISSION = "com.sec.imslogger.permission.SERVICE"
    const val DESCRIPTOR = "com.sec.imslogger.services.ILoggingService"
    val app get() = RuntimeEnvironment.getApplication()

    /** A command broadcast to LoggingService as a holder of the SERVICE permission sends it. */
    fun command(action: IntentActions) = app.sendBroadcast(Intent(action.action).setPackage(app.packageName), PERMISSION)

    /** Runs the main looper, its clock going with real time, until [done] holds; fails after [seconds]. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    fun waitForState(state: LoggingState.State) = waitFor { LoggingState.current == state }

    /** The control notification as shown: its custom view applied. */
    fun notificationView(): View = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(7829).bigContentView.apply(app, FrameLayout(app))

    /** Session folders under the primary volume's log folder, oldest name first. */
    fun sessions(volume: File): List<File> =
        File(volume, "log/ims_logs").listFiles()?.filter { it.isDirectory }?.sortedBy { it.name } ?: emptyList()

    /** Launches the app as Start does and hands back the binder of the LoggingService it starts. */
    fun launchAndBind(): IBinder {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(LoggingService::class.java, intent).create().startCommand(0, 1).get()
        return service.onBind(intent)!!
    }

    /** A transaction as a client of ILoggingService makes it; the int answer. */
    fun IBinder.call(code: Int): Int {
        val data = Parcel.obtain().apply { writeInterfaceToken(DESCRIPTOR) }
        val reply = Parcel.obtain()
        transact(code, data, reply, 0)
        reply.readException()
        return reply.readInt()
    }
}
