/*
 * Manages the on-device IMS log storage: it works out the log root on the primary storage volume,
 * creates one numbered, timestamped directory per logging session, and reports or trims disk
 * usage. createSessionDirectory sets currentDirectory and sessionTimestamp, which callers read
 * afterwards, so it must run before either is used. Sizes come from getDirectorySize, which
 * trimToLimit calls again after each deletion. Trimming only happens while a stability-test marker
 * file exists on the volume.
 */
package com.sec.imslogger.system

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.semGetPath
import com.sec.imslogger.extensions.android.getSafeInt
import com.sec.imslogger.interfaces.stage.IStage
import com.sec.imslogger.interfaces.system.IFileManager
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import com.sec.imslogger.util.SingletonHolder
import comparators.ByteArrayFileComparator
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileManager(context: Context) : IFileManager {

    private val storageManager: StorageManager
    private val preferences: SharedPreferences

    override var currentDirectory: String = ""
    override var sessionTimestamp = ""

    companion object : SingletonHolder<FileManager, Context>(::FileManager) {
        private const val TAG = "FileManager"
    }

    interface FileManagerEntryPoint {
        @JvmSuppressWildcards
        fun getStorageManager(): StorageManager
        @JvmSuppressWildcards
        fun getPreferences(): SharedPreferences
        @JvmSuppressWildcards
        fun getStage(): IStage
    }

    /**
     * Storage manager and preferences are pulled from the Hilt application component because this
     * class is built through SingletonHolder rather than injected.
     */
    init {
        val hiltEntryPoint = EntryPointAccessors.fromApplication(context, FileManagerEntryPoint::class.java)
        storageManager = hiltEntryPoint.getStorageManager()
        preferences = hiltEntryPoint.getPreferences()
        hiltEntryPoint.getStage()
    }

    /**
     * Recomputed on every read; uses the volume directory when it is available and falls back to
     * semGetPath otherwise.
     */
    val logDirectory: String
        get() {
            val primaryStorageVolume = storageManager.primaryStorageVolume
            val baseDirPath =
                primaryStorageVolume.directory?.absolutePath
                    ?: primaryStorageVolume.semGetPath()
            return File(baseDirPath, "/${"log"}/ims_logs/").absolutePath
        }

    /**
     * Sums the lengths of every regular file under the path, recursing into subdirectories. A
     * missing path or a plain file logs an error and counts as 0 bytes.
     */
    override fun getDirectorySize(directoryPath: String): Long {
        val targetDirName = File(directoryPath)
        if (targetDirName.exists() && targetDirName.isDirectory) {
            return targetDirName.walk().filter { it.isFile }.map { it.length() }.sum()
        }
        logError(TAG, "$directoryPath is not a directory!!")

        return 0
    }

    fun isStorageAttached() = storageManager.primaryStorageVolume.state == Environment.MEDIA_MOUNTED

    /**
     * True only while a test.bin file exists in the memory folder at the volume root.
     */
    fun isStabilityTestActive(): Boolean {
        val primaryStorageVolume = storageManager.primaryStorageVolume
        val baseDirPath =
            primaryStorageVolume.directory?.absolutePath
                ?: primaryStorageVolume.semGetPath()
        return File(baseDirPath, "/${"memory"}/${"test.bin"}").exists()
    }

    /**
     * Builds a name such as "007_" plus the timestamp from the stored tagging number; %03d pads to
     * three digits but does not truncate, so 1234 gives "1234_".
     */
    override fun createSessionDirectory() {
        sessionTimestamp = SimpleDateFormat("yyMMdd_HH-mm-ss", Locale.US).format(Date())
        val baseDir = logDirectory
        val taggingNumber = preferences.getSafeInt("tagging_number", 0)

        val dirPath = Paths.get(
            baseDir, String.format("%03d", taggingNumber) + "_" + sessionTimestamp
        )
        currentDirectory = dirPath.toString()
        val dir = File(currentDirectory)

        if (!dir.exists()) {
            val result = dir.mkdirs()
            logInfo(TAG, "$currentDirectory is created? $result")
            // The tagging number advances only when mkdirs succeeds, so a failed or already
            // existing directory keeps the same number for the next session.
            if (result) {
                val taggingNumber = preferences.getInt("tagging_number", 0)
                preferences.edit().putInt("tagging_number", taggingNumber + 1).apply()
            }
        }
    }

    /**
     * Does nothing unless the stability-test marker exists.
     */
    override fun trimToLimit(limit: Long) {
        if (isStabilityTestActive()) {
            var currentSize = getDirectorySize(logDirectory)
            logInfo(TAG, "During stability test, Do not over $limit, currentSize $currentSize")
            // Remove session directories one by one until the log directory fits the limit
            while (currentSize > limit) {
                // Deletes the first subdirectory in ByteArrayFileComparator(1) order; the loop
                // stops when the directory cannot be listed or has no subdirectories left.
                File(logDirectory).listFiles()?.let { files ->
                    files.filter { it.isDirectory }
                        .sortedWith(ByteArrayFileComparator(1))
                        .firstOrNull()?.absolutePath?.let { directoryToDelete ->
                            File(directoryToDelete).deleteRecursively()
                        }
                } ?: break
                currentSize = getDirectorySize(logDirectory)
            }
        }
    }
}
