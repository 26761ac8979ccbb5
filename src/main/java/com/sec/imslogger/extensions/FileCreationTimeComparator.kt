/*
 * Orders files by creation time, oldest first, reading each file's attributes again on every
 * comparison through creationTimeMillis.
 */
package com.sec.imslogger.extensions

import java.io.File
import java.util.Comparator

class FileCreationTimeComparator : Comparator<File> {
    override fun compare(file: File, file1: File): Int {
        val x = file.creationTimeMillis()
        val y = file1.creationTimeMillis()
        return when {
            x == y -> 0
            else -> x.compareTo(y)
        }
    }
}
