/*
 * Replaces the intent's flags with new-task and clear-task and returns the same intent.
 */
package com.sec.imslogger.extensions.android

import android.content.Intent

fun Intent.withNewTaskFlags(): Intent =
    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
