/*
 * Watches the current session directory and enforces two size limits whenever a new entry appears
 * there. initialize registers an action that runs when logging reaches STARTED, replacing any
 * earlier observer with one for FileManager's currentDirectory. Each qualifying creation first
 * trims the whole log root to 1800 MiB through FileManager, then compares the session directory
 * against the user's repeat limit and fires the repeat intent when it is exceeded.
 */
package com.sec.imslogger.system

import android.content.Context
import android.content.SharedPreferences
import android.os.FileObserver
import com.sec.imslogger.constant.IntentActions
import com.sec.imslogger.extensions.android.getSafeInt
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.system.IFileManager
import com.sec.imslogger.interfaces.system.IRepeater
import com.sec.imslogger.log.logInfo
import java.io.File

class Repeater(private val context: Context, private val fileManager: IFileManager, private val preferences: SharedPreferences) : IRepeater {

    private var logObserver: FileObserver? = null
    /**
     * Plain substring matches, not suffix checks; a name containing any of these is ignored by the
     * observer.
     */
    private val logExtensions = listOf(".pcap", ".txt", ".mp4", "ims_dump", "imscr")

    companion object {
        private const val TAG = "Repeater"
    }

    private class LogObserver(private val repeater: Repeater, file: File) : FileObserver(file, FileObserver.CREATE) {

        override fun onEvent(event: Int, filePath: String?) {
            logInfo(TAG, "onEvent $event from path $filePath")
            if (event and FileObserver.CREATE == FileObserver.CREATE) {
                if (filePath != null && filePath.isNotEmpty()) {
                    for (ext in repeater.logExtensions) {
                        // The event is dropped when the new file name contains any logExtensions
                        // entry.
                        if (filePath.contains(ext)) {
                            return
                        }
                    }
                    // 1800 × 1024 × 1024 = 1,887,436,800 bytes for the whole log root.
                    repeater.fileManager.trimToLimit(1800L * 1024 * 1024)
                    repeater.checkSizeLimit()
                }
            }
        }
    }


    override fun initialize() {
        LoggingState.addTransitionAction(
            TAG,
            arrayOf(LoggingState.State.STARTED)
        ) {
            logInfo(TAG, "initialize..")
            // The previous observer is stopped first so repeated STARTED transitions never leave
            // two directories being watched.
            logObserver?.stopWatching()
            // An empty path means no session directory exists yet, so no observer is started.
            if (fileManager.currentDirectory.isNotEmpty()) {
                logObserver = LogObserver(this, File(fileManager.currentDirectory)).also { it.startWatching() }
            }
        }
    }

    override fun checkSizeLimit() {
        val repeatMax = preferences.getSafeInt("repeat_count", 2)
        val size = preferences.getSafeInt("repeat_size", 100)
        // Decimal megabytes; with the defaults 2 × 100 × 1,000,000 = 200,000,000 bytes. The Int
        // product is widened by the Long literal.
        val limitSize = repeatMax * size * 1000000L
        var currentSize = fileManager.getDirectorySize(fileManager.currentDirectory)
        logInfo(TAG, "Limit Size $limitSize, currentSize $currentSize")
        if (currentSize > limitSize) {
            IntentActions.LOGGING_REPEAT.toPendingIntent(context).send()
        }
    }
}
