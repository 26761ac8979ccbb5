/*
 * Collapses the status bar panels, when that system service is available, before starting the
 * given activity from the logging service.
 */
package com.sec.imslogger.extensions.android

import android.app.SemStatusBarManager
import android.content.Intent
import com.sec.imslogger.services.LoggingService

fun LoggingService.startActivityAndCollapse(intent: Intent) {
    getSystemService(SemStatusBarManager::class.java)?.collapsePanels()
    startActivity(intent)
}
