/*
 * Shows a short toast with a light device-default theme on the main thread and logs the same
 * message under the tag.
 */
package com.sec.imslogger.extensions.android

import android.content.Context
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import com.sec.imslogger.log.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun showToastWithLog(context: Context, msg: String, tag: String) {
    CoroutineScope(Dispatchers.Default).launch {
        launch(Dispatchers.Main) {
            Toast.makeText(
                ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light),
                msg,
                Toast.LENGTH_SHORT
            ).show()
        }
        // The toast is only launched above, so logging does not wait for it to show.
        logInfo(tag, msg)
    }
}
