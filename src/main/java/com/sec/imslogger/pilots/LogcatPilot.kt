/*
 * Runs logcat as a child process that writes chosen log buffers to rotating files, and tracks it
 * through a shared PilotState. start moves the state from IDLE to PROCESSING and launches the
 * command. A check 500 ms later moves the state to RUNNING once the output file exists, or
 * relaunches logcat. stop holds PROCESSING, then after 500 ms sends SIGINT through the companion's
 * killProcess and returns to IDLE. onInit clears the log buffers, and only while IDLE.
 */
package com.sec.imslogger.pilots

import android.content.Context
import com.sec.imslogger.R
import com.sec.imslogger.constant.Logcat
import com.sec.imslogger.extensions.android.getSafeInt
import com.sec.imslogger.extensions.android.showToastWithLog
import com.sec.imslogger.extensions.ProcessKt
import com.sec.imslogger.interfaces.pilots.PilotBase
import com.sec.imslogger.interfaces.pilots.PilotState
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.util.SingletonHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

/**
 * The constructor is private, so instances come only from the companion's SingletonHolder.
 */
class LogcatPilot private constructor(val context: Context) : PilotBase(context) {

    /**
     * Handle of the running logcat. It is null before start, after killProcess, or when exec threw
     * an IOException.
     */
    private var process: Process? = null
    private val dispatcher = Dispatchers.IO

    override val state = PilotState(TAG)
    override val fileExtension = ".log"

    override fun onInit() {
        when (state.current) {
            PilotState.State.IDLE -> {
                // PROCESSING during the clear blocks both start and a second clear, since each
                // acts only from IDLE.
                state.current = PilotState.State.PROCESSING
                Logcat.Options.CLEAR.start()

                context.getString(R.string.log_buffer_cleared).let { message ->
                    showToastWithLog(
                        context, message, TAG
                    )
                }
                state.current = PilotState.State.IDLE
            }

            else -> logError(TAG, "Unexpected clear request!")
        }
    }

    override fun start() {
        when (state.current) {
            PilotState.State.IDLE -> {
                state.current = PilotState.State.PROCESSING
                launchLogcat()

                // The pid shows as null if exec failed; the delayed check in launchLogcat then
                // retries.
                logInfo(TAG, "Logcat started ${process?.let(ProcessKt::getPid)}")
            }

            else -> {
                logError(TAG, "Unexpected start request!")
            }
        }
    }

    override fun stop() {
        // This is set without checking the current state, so stop works from RUNNING or mid-retry.
        // start is refused until the delayed kill sets IDLE.
        state.current = PilotState.State.PROCESSING

        CoroutineScope(dispatcher).launch {
            delay(500)
            killProcess(this@LogcatPilot)
            state.current = PilotState.State.IDLE
        }
    }

    private fun launchLogcat() {
        // Rotation keeps repeat_count + 1 files, so the default of 2 gives 3.
        val bufferCount = preferences.getSafeInt("repeat_count", 2) + 1

        // The events buffer is always captured, and each other buffer is on unless its preference
        // is false.
        mutableListOf("events").also { bufferList ->
            if (preferences.getBoolean("enable_main_logging", true)) bufferList.add("main")
            if (preferences.getBoolean("enable_radio_logging", true)) bufferList.add("radio")
            if (preferences.getBoolean("enable_system_logging", true)) bufferList.add("system")
            if (preferences.getBoolean("enable_crash_logging", true)) bufferList.add("crash")

            val newFileName = buildFilePath("", "")

            // Crash is dropped only when hasCrashBuffer is false, even if the user enabled it.
            if (Logcat.hasCrashBuffer == false && bufferList.contains("crash")) {
                bufferList.remove("crash")
            }

            val bufferOption = Logcat.Options.BUFFER
            // For events and main this yields "BUFFER events BUFFER main", with the option before
            // every name.
            val bufferParams = bufferList.joinToString(
                separator = " $bufferOption ",
                prefix = "$bufferOption "
            )
            val formatOption = Logcat.Options.FORMAT
            val writeOption = Logcat.Options.TO_FILE

            val crlOptions = "${Logcat.Options.ROTATE_COUNT} $bufferCount ${Logcat.Options.ROTATE_SIZE} 100000"

            val cmd = "logcat $bufferParams $formatOption $writeOption $newFileName $crlOptions"

            // An IOException leaves process null, so no file appears and the delayed check
            // relaunches.
            process = try {
                Runtime.getRuntime().exec(cmd)
            } catch (ioe: IOException) {
                null
            }
        }

        CoroutineScope(dispatcher).launch {
            delay(500)

            // The check is skipped once the state has left PROCESSING, which is what ends the
            // retry loop.
            if (state.current == PilotState.State.PROCESSING) {
                File(buildFilePath("", "")).exists().also { exists ->
                    if (exists) {
                        // The output file existing is taken as the sign that logcat is writing.
                        state.current = PilotState.State.RUNNING

                        showToastWithLog(
                            context, "Logging started to ${buildFilePath("", "")}", TAG
                        )
                    } else {
                        logInfo(TAG, "Not ready to logging.. retry!")

                        // Recreate the session directory if needed, then restart logcat.
                        with(fileManager) {
                            val sessionDir = File(currentDirectory)
                            if (!sessionDir.exists()) {
                                createSessionDirectory()
                            }
                        }

                        // Killing first stops the relaunch from overwriting the only handle to a
                        // live process. launchLogcat schedules another check, so this repeats
                        // every 500 ms until the file appears.
                        killProcess(this@LogcatPilot)
                        launchLogcat()
                    }
                }
            }
        }
    }

    /**
     * killProcess lives here and takes the pilot explicitly, which is why stop and the retry pass
     * this@LogcatPilot.
     */
    companion object : SingletonHolder<LogcatPilot, Context>(::LogcatPilot) {

        private const val TAG = "LogcatPilot"

        @JvmStatic
        fun killProcess(pilot: LogcatPilot) {
            pilot.process?.let { process ->
                val targetPid = ProcessKt.getPid(process)
                // Signal 2 is SIGINT; clearing process afterwards makes a repeated kill a no-op. A pid
                // <= 0 would name a process group or every process, and an ended process's pid may
                // be another's by now, so then nothing is signalled. The kill command is waited for
                // and its pipes closed.
                if (targetPid > 0 && process.isAlive) Runtime.getRuntime().exec("kill -2 $targetPid").apply { waitFor() }.destroy()
                pilot.process = null
            }
        }
    }
}
