/*
 * Supplies each pilot subclass with shared dependencies pulled from the Hilt singleton graph at
 * construction, plus a start/stop contract and optional onInit and onNewIntent hooks. The abstract
 * state holds the pilot's current phase, which toString reports. buildFilePath names output files
 * from the file manager's current directory and session timestamp, plus the subclass's extension.
 */
package com.sec.imslogger.interfaces.pilots

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.sec.imslogger.interfaces.stage.IStage
import com.sec.imslogger.interfaces.system.IFileManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.io.File

abstract class PilotBase(context: Context) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PilotEntryPoint {
        val preferences: SharedPreferences
        val stage: IStage
        val fileManager: IFileManager
    }

    val className = this::class.java.simpleName

    abstract val state: PilotState

    /**
     * Empty by default, so buildFilePath adds no extension unless a subclass overrides this.
     */
    open val fileExtension: String = ""

    protected val preferences: SharedPreferences
    val fileManager: IFileManager

    init {
        // Looked up through the application of the given context, so construction needs an
        // application that hosts the Hilt singleton component.
        val entryPoint = EntryPointAccessors.fromApplication(context, PilotEntryPoint::class.java)
        preferences = entryPoint.preferences
        entryPoint.stage
        fileManager = entryPoint.fileManager
    }

    open fun onInit() {}
    open fun onNewIntent(intent: Intent?) {}

    abstract fun start()
    abstract fun stop()

    fun buildFilePath(prefix: String, postFix: String): String {
        val directory = fileManager.currentDirectory
        val fileName = prefix + fileManager.sessionTimestamp
        // postFix and fileExtension go after the absolute path, so both end up in the file name. For
        // example, "/d", "ims_", "T", "_2" and fileExtension ".log" give "/d/ims_T_2.log".
        return File(directory, fileName).absolutePath + postFix + fileExtension
    }

    override fun toString() = "[$className : ${state.current}], ${hashCode()}"
}
