/*
 * Wraps logcat command-line flags and checks, at most once per process, whether a crash log buffer
 * exists.
 */
package com.sec.imslogger.constant

import java.io.IOException
import java.util.Locale

object Logcat {
    enum class Options(val argument: String) {
        FORMAT("-v threadtime"),
        BUFFER("-b"),
        GET_BUFFERS("-g"),
        CLEAR("-c"),
        TO_FILE("-f"),
        ROTATE_COUNT("-n"),
        ROTATE_SIZE("-r");
        
        /**
         * Returning the raw flag lets string templates such as "logcat $this" embed it directly.
         */
        override fun toString() = argument
        
        /**
         * Only the buffer-listing and clear flags launch a process; every other option yields
         * null, as does an exec failure.
         */
        fun start(): Process? = when (this) {
            GET_BUFFERS, CLEAR -> {
                val command = "logcat $this"
                val process = try {
                    Runtime.getRuntime().exec(command)
                } catch (e: IOException) {
                    null
                }
                
                process
            }
            else -> null
        }
    }
    
    /**
     * Computed on first access by running logcat -g and matching crash case-insensitively on any
     * output line; false when the process could not start.
     */
    val hasCrashBuffer by lazy {
        val process = Options.GET_BUFFERS.start()
        if (process != null) {
            process.inputStream.bufferedReader().useLines { lines ->
                lines.any { "crash" in it.lowercase(Locale.US) }
            }
        } else {
            false
        }
    }
}
