/*
 * Implements the logging service binder interface by driving a fixed list of four pilots through
 * start, stop, restart and buffer-clear commands. Each command first goes through
 * runIfStorageAvailable, which trims stored files and checks free internal storage before it
 * evaluates a state check and runs the action. start waits on the main dispatcher for storage to
 * attach, creates a session directory and starts every pilot, and only the stage pilot's running
 * state decides success. stopPilots sends STOP to all pilots, then exits the process or calls
 * start again. LoggingState.current moves through STARTING, STARTED, STOPPING and STOPPED as these
 * steps run.
 */
package com.sec.imslogger.services.stub

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.os.StatFs
import com.sec.imslogger.R
import com.sec.imslogger.extensions.android.killSelf
import com.sec.imslogger.extensions.android.showToastWithLog
import com.sec.imslogger.extensions.pilots.execute
import com.sec.imslogger.extensions.pilots.executeClear
import com.sec.imslogger.extensions.pilots.isAllIdle
import com.sec.imslogger.extensions.pilots.isRunning
import com.sec.imslogger.interfaces.pilots.PilotBase
import com.sec.imslogger.interfaces.pilots.PilotCommand
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.system.IFileManager
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.services.ILoggingService
import com.sec.imslogger.system.FileManager
import com.sec.imslogger.util.SingletonHolder
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * The 'interface' implementation for logging service.
 */
class LoggingServiceStub(
  private val context: Context,
) : ILoggingService.Stub() {
  companion object :
    SingletonHolder<LoggingServiceStub, Context>(::LoggingServiceStub) {
    private val TAG = LoggingServiceStub::class.java.simpleName
  }

  private val pilots = ArrayList<PilotBase>()
  private val prefs: SharedPreferences
  private val fileManager: IFileManager
  /**
   * Stage pilot, also first in pilots; its running state alone decides whether start succeeded and
   * whether restart may proceed.
   */
  private val pilot: PilotBase

  init {
    val entryPoint: ServiceStubEntryPoint =
      EntryPointAccessors.fromApplication(
        context,
        ServiceStubEntryPoint::class.java
      )
    prefs = entryPoint.preferences()
    fileManager = entryPoint.fileManager
    pilot = entryPoint.stagePilot()
    pilots.addAll(
      arrayOf(
        pilot,
        entryPoint.filePilot(),
        entryPoint.commandPilot(),
        entryPoint.messagePilot()
      )
    )
  }

  override fun clearBuffer() = runIfStorageAvailable(
    check = { pilots.isAllIdle() },
    run = { pilots.executeClear() }
  )

  /**
   * stop acts when the pilot list reports running, while restart below checks only the stage
   * pilot.
   */
  override fun stop() = runIfStorageAvailable(
    check = pilots::isRunning,
    run = { stopPilots(false) }
  )

  override fun restart() = runIfStorageAvailable(
    check = pilot::isRunning,
    run = { stopPilots(true) }
  )

  override fun start() {
    CoroutineScope(Dispatchers.Main).launch {
      try {
        // The 60 s limit bounds the 200 ms polling loop at about 300 polls; on expiry the timeout
        // exception, a CancellationException, is caught below and nothing is started.
        withTimeout(60000L) {
          // Wait until the primary storage is mounted.
          while (!(fileManager as FileManager).isStorageAttached()) {
            delay(200)
          }
          runIfStorageAvailable(
            check = { pilots.isAllIdle() },
            run = {
              LoggingState.current = LoggingState.State.STARTING
              fileManager.createSessionDirectory()
              logInfo(TAG, "Dump sp ${prefs.all}")
              pilots.execute(
                command = PilotCommand.START,
                completeCondition = {
                  pilot.isRunning()
                },
                completeHandler = onFinish@{ started ->
                  if (!started) {
                    logError(TAG, "Unable to start pilots $pilots")
                    // Uses the default restart=false, so a failed start may end with the process
                    // exiting when auto_close is on.
                    stopPilots()
                    return@onFinish
                  }
                  logInfo(TAG, "onStarted $pilots")
                  LoggingState.current = LoggingState.State.STARTED
                }
              )
            }
          )
        }
      } catch (e: CancellationException) {
        logError(TAG, "Unable to start service by $e")
      }
    }
  }

  private fun runIfStorageAvailable(
    check: () -> Boolean,
    run: () -> Unit
  ): Boolean {
    // Trimming runs before free space is measured, so the 2 GiB test sees space freed by the trim.
    fileManager.trimToLimit(1887436800L)
    val internalStorage = StatFs(Environment.getDataDirectory().path)
    val available =
      internalStorage.blockSizeLong * internalStorage.availableBlocksLong
    logInfo(TAG, "Internal data storage size $available")
    // Below 2 GiB free, running pilots are stopped and check/run are skipped. For example, 3145728
    // free bytes show "3.000 MB".
    if (available < 2147483648L) {
      val message = context.getString(
        R.string.storage_unavailable,
        String.format("%.3f MB", available / 1048576.0)
      )
      showToastWithLog(context, message, TAG)
      if (pilots.isRunning()) stopPilots()
      return false
    }
    // A failed check returns false quietly, with no toast and no pilot changes.
    if (!check()) return false
    run()
    return true
  }

  private fun stopPilots(restart: Boolean = false) {
    LoggingState.current = LoggingState.State.STOPPING
    // Iterates over a snapshot copy, while completeCondition keeps reading the live list.
    pilots.toList().execute(
      command = PilotCommand.STOP,
      completeCondition = { pilots.isAllIdle() },
      completeHandler = { stopped ->
        if (!stopped) {
          logError(TAG, "Unable to shutdown within 5 sec force exit!!")
          killSelf()
          return@execute
        }
        LoggingState.current = LoggingState.State.STOPPED
        if (restart) start() else if (prefs.getBoolean("auto_close", true))
          killSelf()
      }
    )
  }
}
