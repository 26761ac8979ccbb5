/*
 * Reads build and system properties once, on first use of the object, and places the EFS directory
 * relative to the working directory under Robolectric.
 */
package com.sec.imslogger.constant

import android.os.Build
import android.os.SemSystemProperties

object Device {
    val isRobolectric = "robolectric" in Build.FINGERPRINT
    val isDebuggable = SemSystemProperties.getInt("ro.debuggable", 0) == 1
    val isProductShip = SemSystemProperties.getBoolean("ro.product_ship", false)
    val salesCode: String = SemSystemProperties.getSalesCode()
    var slotCount = 1
    
    val efsPath = if (isRobolectric) "./efs/sec_efs/" else "/efs/sec_efs/"
}
