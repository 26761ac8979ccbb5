/*
 * Gives a file's creation time in epoch milliseconds, read from its NIO basic attributes.
 */
package com.sec.imslogger.extensions

import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes

fun File.creationTimeMillis(): Long =
    Files
        .readAttributes(toPath(), BasicFileAttributes::class.java)
        .creationTime()
        .toMillis()
