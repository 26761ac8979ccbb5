package com.sec.imslogger.services

import android.os.Environment
import android.os.Parcel
import com.sec.imslogger.Flow
import com.sec.imslogger.Start
import com.sec.imslogger.Flow.sessions
import com.sec.imslogger.interfaces.services.LoggingState
import com.sec.imslogger.interfaces.services.LoggingState.State
import com.sec.imslogger.Flow.call
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

/** The rules logging rests on: the binder's codes, the 2 GiB floor and the trim of old sessions. */
@RunWith(RobolectricTestRunner::class)
class LoggingRulesTest {
    private fun session(logs: File, name: String) = File(logs, name).also {
        it.mkdirs()
        RandomAccessFile(File(it, "a.log"), "rw").use { f -> f.setLength(1L shl 30) }
        Thread.sleep(20)
    }

    @Test
    fun binderRulesLowStorageAndTrim() {
        val volume = Start.prepareDevice()
        val binder = Flow.launchAndBind()
        assertFalse(binder.transact(5, Parcel.obtain().apply { writeInterfaceToken(Flow.DESCRIPTOR) }, Parcel.obtain(), 0))

        // In stability test mode old sessions past 1800 MiB go, oldest first; under 2 GiB free a start is refused, naming the free space.
        File(volume, "memory/test.bin").apply { parentFile!!.mkdirs() }.createNewFile()
        val logs = File(volume, "log/ims_logs")
        session(logs, "000_200101_00-00-00")
        val kept = session(logs, "001_200101_00-00-01")
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1500 * 256, 1500 * 256, 1500 * 256)
        assertEquals(0, binder.call(1))
        Flow.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Storage unavailable") == true }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1500.000 MB"))
        assertEquals(listOf(kept), sessions(volume))
        assertEquals(State.INITIALIZED, LoggingState.current)
    }
}
