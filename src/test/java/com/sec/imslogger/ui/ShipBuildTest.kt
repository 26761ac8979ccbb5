/*
 * Runs the main activity as a ship build. LazyApplication defers creating the application, so the
 * Before method can override the ship property and prepare the device ahead of it. One test
 * expects a refusal: a toast, a finishing activity and no started service. The other test enables
 * the stage with the force-logging broadcast. It then walks the consent dialog through a cancel,
 * an accept, and a later launch that no longer asks.
 */
package com.sec.imslogger.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import com.sec.imslogger.Start
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast

/** A ship build: the stage refuses without <efs>/.otp_auth, and the user must consent first. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShipBuildTest {
    @Before
    fun shipBuild() {
        // Set before the application (and with it constant.Device) first reads the property.
        ShadowSystemProperties.override("ro.product_ship", "true")
        Start.prepareDevice()
    }

    @Test
    fun withoutOtpAuthTheAppRefusesAndFinishes() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.showedToast("ImsLogger not allow to use.")) return@repeat
            Thread.sleep(20)
        }
        // The loop above only waits; this assertion is what fails if the refusal toast never came.
        assertTrue(ShadowToast.showedToast("ImsLogger not allow to use."))
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun consentDialogUntilOkAndCancelFinishes() {
        val app = RuntimeEnvironment.getApplication()
        // The program's own way in on a ship build: the force-logging broadcast enables the stage.
        app.sendBroadcast(Intent("com.sec.imslogger.action_start").setPackage(app.packageName).putExtra("mode", "FORCELOGGING"))
        shadowOf(Looper.getMainLooper()).idle()

        val first = Start.launch().get()
        // The first launch after enabling the stage shows the consent dialog, and declining it
        // finishes the activity.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.isFinishing)

        // Cleared so that getLatestDialog below can only return a dialog shown by the next
        // activity.
        ShadowDialog.reset()
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(second.isFinishing)
        // Accepting keeps the activity open and stores pre_consented as true. Reading it with a
        // default of false makes this check meaningful.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pre_consented", false))

        ShadowDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Once consent is stored, a further launch shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
