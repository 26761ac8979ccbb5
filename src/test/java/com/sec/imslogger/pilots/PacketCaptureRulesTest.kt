/*
 * Covers three packet-capture rules in one run. With target_interface "ims", capture waits for the
 * IMS network and uses that network's interface name. A capture file already in the dump folder is
 * neither removed nor moved. When the daemon looks running but answers anything other than OK, the
 * pilot returns to IDLE with a toast while logging stays STARTED. The ConnectivityManager shadow
 * stands in for the network, and a local Unix socket server stands in for the daemon.
 */
package com.sec.imslogger.pilots

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.os.SemSystemProperties
import androidx.preference.PreferenceManager
import com.sec.imslogger.Flow
import com.sec.imslogger.R
import com.sec.imslogger.constant.PacketDump
import com.sec.imslogger.interfaces.pilots.PilotState
import com.sec.imslogger.interfaces.services.LoggingState
import java.io.File
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ServerSocketChannel
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast

/** Packet capture rules: ims-only follows the IMS network, older files stay, a refused request ends in IDLE. */
@RunWith(RobolectricTestRunner::class)
class PacketCaptureRulesTest {
    @Test
    fun imsInterfaceStartWindowAndRefusal() {
        val app = RuntimeEnvironment.getApplication()
        val pilot = PacketDumpPilot.getInstance(app)
        // The dump folder is emptied and then given one older file, so any later name in it comes
        // from this run.
        val dumps = File(PacketDump.tcpdumpPath).apply { deleteRecursively(); mkdirs() }
        val old = File(dumps, "tcpdump_old.pcap").apply { writeText("") }
        val socket = File("data/misc/.tcpdump_socket")
        try {
            LoggingRun.launch()
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("target_interface", "ims").commit()
            // Sleeps until the old file is at least 11 s old. For example, a file written 300 ms
            // ago means a 10.7 s sleep, while one already older than 11 s means no sleep.
            Thread.sleep(maxOf(0, old.lastModified() + 11_000 - System.currentTimeMillis()))
            LoggingRun.start()
            Flow.waitFor { pilot.state.current == PilotState.State.RUNNING }
            // The pilot is RUNNING but has made no file, since no IMS network exists yet.
            assertEquals(listOf(old.name), dumps.list()!!.toList()) // waits for the IMS network

            val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
            val ims = ShadowNetwork.newInstance(7)
            connectivity.setLinkProperties(ims, LinkProperties().apply { interfaceName = "rmnet7" })
            // Exactly one network callback must be registered; single() fails otherwise. It is
            // fired with network 7, whose link is rmnet7.
            connectivity.networkCallbacks.single().onAvailable(ims)
            // The capture file name carries the interface, here tcpdump_rmnet7_.
            Flow.waitFor { dumps.list()!!.any { it.startsWith("tcpdump_rmnet7_") } }
            Flow.waitFor { pilot.state.current == PilotState.State.RUNNING }
            LoggingRun.stop()
            // Only the rmnet7 capture is moved into the session; the older file stays where it
            // was.
            assertEquals(1, LoggingRun.session.list()!!.count { it.startsWith("tcpdump_") })
            // Stop unregisters the network callback.
            assertTrue(old.exists() && connectivity.networkCallbacks.isEmpty())

            // A running daemon that answers anything but "OK"
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("target_interface", "any").commit()
            // These two properties make the daemon look already running.
            SemSystemProperties.set("ctl.stop", "BCS-daemon")
            SemSystemProperties.set("init.svc.BCS-daemon", "running")
            // A one-shot server on the daemon's socket path reads up to 64 bytes of the request
            // and replies "NO".
            val server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)
            server.bind(UnixDomainSocketAddress.of(socket.path))
            thread {
                server.use { it.accept().use { client -> client.read(ByteBuffer.allocate(64)); client.write(ByteBuffer.wrap("NO".toByteArray())) } }
            }
            LoggingRun.start()
            // The refusal drops the pilot to IDLE and shows the not-available toast.
            Flow.waitFor {
                pilot.state.current == PilotState.State.IDLE &&
                    ShadowToast.showedToast(app.getString(R.string.tcpdump_not_available))
            }
            // Logging itself keeps running.
            assertEquals(LoggingState.State.STARTED, LoggingState.current)
        } finally {
            // Both the dump folder and the socket file are removed even when an assertion fails.
            dumps.deleteRecursively()
            socket.delete()
        }
    }
}
