/*
 * Selects capture files in PacketDump.tcpdumpPath and moves them to names made by a
 * caller-supplied function. listFilesMatching keeps files created at or after minTimestamp whose
 * names start with the given text, ignoring case, oldest first. moveFiles numbers files by their
 * list position, so with that list as input the oldest file gets "_0".
 */
package com.sec.imslogger.pilots.packet

import com.sec.imslogger.constant.PacketDump
import com.sec.imslogger.extensions.creationTimeMillis
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption

abstract class PacketFileHandler {
    companion object {
        private const val TAG = "PacketFileHandler"

        /**
         * Destination names come from logNameProvider(prefix, "_<index>") in list order, so the third file
         * gets "_2". The first IOException stops the loop, and files already moved stay moved.
         */
        fun moveFiles(fileList: ArrayList<File>, prefix: String, logNameProvider: (name: String, index: String) -> String) {
            try {
                fileList.forEachIndexed { index, tcpdumpFile ->
                    val src = tcpdumpFile.toPath()
                    val dst = Paths.get(logNameProvider(prefix, "_${index}"))
                    logInfo(TAG, "Move from $src to $dst")
                    // REPLACE_EXISTING overwrites a file already at the destination instead of
                    // failing with FileAlreadyExistsException.
                    Files.move(src, dst, StandardCopyOption.REPLACE_EXISTING)
                }
            } catch (e: IOException) {
                logError(TAG, "Unable to move files by $e")
            }
        }

        /**
         * Gives an empty list when the directory cannot be listed. The name filter keeps the
         * time-sorted order. Example: creation times 100, 50 and 200 with minTimestamp 100 give
         * [100, 200].
         */
        fun listFilesMatching(minTimestamp: Long, matchFileName: String): ArrayList<File> = (File(PacketDump.tcpdumpPath)
            .listFiles()
            ?.filter { it.creationTimeMillis() >= minTimestamp }
            ?.sortedBy { it.creationTimeMillis() }
            ?: emptyList())
            .filterTo(ArrayList()) { it.name.startsWith(matchFileName, true) }
    }
}
