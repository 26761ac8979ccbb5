package com.sec.imslogger.services

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import com.sec.imslogger.Start
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowSystemProperties
import java.time.Duration

/** On a ship build without <efs>/.otp_auth the stage is not ready: no binder, the service stops and the process ends. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ImsDmServiceGateTest {
    @Test
    fun notReadyStageBindsNoBinder() {
        // Set before the application (and with it constant.Device) first reads the property.
        ShadowSystemProperties.override("ro.product_ship", "true")
        Start.prepareDevice()
        val intent = Intent().setComponent(ComponentName(RuntimeEnvironment.getApplication(), ImsDmService::class.java))
        val service = Robolectric.buildService(ImsDmService::class.java, intent).create().get()
        assertNull(service.onBind(intent))
        assertTrue(shadowOf(service).isStoppedBySelf)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
