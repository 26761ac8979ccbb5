/*
 * Android log wrappers that prefix each caller's tag with one shared marker, joined by a space.
 */
package com.sec.imslogger.log

import android.util.Log

private const val TAG = "[ILG]"

fun logVerbose(tag: String, msg: String) {
    Log.v("$TAG $tag", msg)
}

fun logInfo(tag: String, msg: String) {
    Log.i("$TAG $tag", msg)
}

fun logError(tag: String, msg: String) {
    Log.e("$TAG $tag", msg)
}
