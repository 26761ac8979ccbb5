package com.sec.imslogger.pilots

import com.sec.imslogger.Flow
import com.sec.imslogger.Start
import com.sec.imslogger.constant.IntentActions
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.system.FileManager
import java.io.File

/** The start command, then logging started and stopped by LoggingService's command broadcasts. */
internal object LoggingRun {
    fun launch() {
        Start.prepareDevice()
        Start.launch()
    }

    fun start() = Flow.command(IntentActions.START).also { Flow.waitForState(LoggingState.State.STARTED) }

    /** COMMANDS toggles: while STARTED it stops. */
    fun stop() = Flow.command(IntentActions.COMMANDS).also { Flow.waitForState(LoggingState.State.STOPPED) }

    val session: File get() = File(FileManager.getInstance(Flow.app).currentDirectory)
}
