package com.sec.imslogger.extensions

import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes

/**
 * Throws IOException when the file's attributes can't be read.
 */
val File.creationTimeMillis: Long
    get() = Files
        .readAttributes(toPath(), BasicFileAttributes::class.java)
        .creationTime()
        .toMillis()
