/*
 * Kills the app's own process about half a second after the call, from a coroutine on the main
 * dispatcher.
 */
package com.sec.imslogger.extensions.android

import android.os.Process
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun killSelf() {
    with(CoroutineScope(Dispatchers.Main)) {
        // Kill the process after a short delay.
        launch {
            delay(500)
            Process.killProcess(Process.myPid())
        }
    }
}
