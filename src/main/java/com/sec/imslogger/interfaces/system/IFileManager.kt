package com.sec.imslogger.interfaces.system

/**
 * ServiceStubEntryPoint hands out an instance through getFileManager. Kotlin, so that FileManager's
 * properties can override it.
 */
interface IFileManager {
    var currentDirectory: String
    var sessionTimestamp: String
    fun getDirectorySize(directoryPath: String): Long
    fun createSessionDirectory()
    fun trimToLimit(limit: Long)
}
