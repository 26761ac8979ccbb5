/*
 * Sends one command to a group of pilots, waits for a caller-supplied condition, and checks the
 * pilots' current states. execute blocks its calling thread. It applies the command to each pilot
 * in list order, then polls the condition and passes the outcome to a handler.
 */
package com.sec.imslogger.extensions.pilots

import com.sec.imslogger.interfaces.pilots.PilotBase
import com.sec.imslogger.interfaces.pilots.PilotCommand
import com.sec.imslogger.interfaces.pilots.PilotState
import com.sec.imslogger.log.logInfo
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

fun List<PilotBase>.execute(
    command: PilotCommand,
    completeCondition: suspend () -> Boolean,
    completeHandler: suspend (isSuccess: Boolean) -> Unit
) {
    // runBlocking makes the caller's thread wait for every command and up to 5 s of polling.
    runBlocking {
        forEach {
            logInfo(it.className, "Execute Command $command")
            when (command) {
                PilotCommand.START -> it.start()
                PilotCommand.STOP -> it.stop()
                PilotCommand.CLEAR -> it.onInit()
            }
        }

        try {
            // Poll the condition every 200 ms, giving up after 5 s
            withTimeout(5_000L) {
                while (!completeCondition()) {
                    delay(200)
                }
                // For example, a condition first true on its third check reports true after about
                // 400 ms (checks at 0, 200 and 400 ms).
                completeHandler(true)
            }
        } catch (e: TimeoutCancellationException) {
            // Reached when 5 s pass before the condition holds.
            completeHandler(false)
        }
    }
}

/**
 * The condition is true on its first check, so this returns right after onInit has run on each
 * pilot.
 */
fun ArrayList<PilotBase>.executeClear() = execute(PilotCommand.CLEAR, { true }, {})

fun List<PilotBase>.isAllIdle(): Boolean {
    // An empty list counts as all idle.
    if (this.isEmpty()) return true

    return this.all {
        it.state.current == PilotState.State.IDLE
    }
}

fun PilotBase.isRunning() = state.current == PilotState.State.RUNNING

/**
 * True when any pilot runs: only some pilots ever leave IDLE.
 */
fun List<PilotBase>.isRunning() = any { it.isRunning() }
