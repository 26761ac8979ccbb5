/*
 * Sends one text command to the packet-capture service over a filesystem UNIX socket and reports
 * the outcome through callbacks. handleTcpdumpRequest runs the whole exchange on a
 * Default-dispatcher coroutine under a 3-second limit. runTcpdumpRequest starts the service
 * through PacketDumpController if needed, connects with retries, writes the command and reads a
 * two-byte status. Each failure cancels the timeout scope with a message, and the catch in
 * handleTcpdumpRequest logs it and calls onFailed. Under Robolectric, HostLocalSocket and a path
 * relative to the working directory are used instead of the device socket.
 */
package com.sec.imslogger.pilots.packet

import android.net.LocalSocket
import android.net.LocalSocketAddress
import com.sec.imslogger.constant.Device
import com.sec.imslogger.log.logError
import com.sec.imslogger.log.logInfo
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

object PacketDumpHandler {

    private const val TAG = "PacketDumpHandler"

    /**
     * Returns at once. The callbacks run on a Default-dispatcher thread, not on the caller's
     * thread, and the scope is not kept, so the caller cannot cancel the request.
     */
    fun handleTcpdumpRequest(command: String, onSuccess: suspend () -> Unit, onFailed: suspend () -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // The 3000 ms covers the service start, the connect retries, the reply read and
                // the 500 ms delay. The limit is only noticed at suspension points, so the
                // blocking helpers run to their own limits first.
                withTimeout(3000) { runTcpdumpRequest(command, onSuccess) }
            } catch (e: CancellationException) {
                logError(TAG, "Tcpdump request couldn't handled by $e")
                onFailed()
            }
        }
    }

    private suspend fun CoroutineScope.runTcpdumpRequest(command: String, onSuccess: suspend () -> Unit) {
        logInfo(TAG, "Tcpdump service state ${PacketDumpController.state}")
        // startTcpdump is called only when the service is not already running, and it waits up to
        // 1000 ms.
        if (!PacketDumpController.isRunning && !PacketDumpController.startTcpdump(1000)) {
            // The receiver is the withTimeout scope, so this cancellation surfaces as the
            // CancellationException caught in handleTcpdumpRequest.
            cancel("Tcpdump Service is not running")
            return
        }
        (if (Device.isRobolectric) HostLocalSocket() else LocalSocket()).use { socket ->
            if (!connectSocket(socket)) {
                cancel("Unable to connect tcpdump socket")
                return
            }
            // This also turns an IOException from sendCommand, or an exception thrown by
            // onSuccess, into a cancellation that carries the error text.
            kotlin.runCatching {
                // onSuccess runs only on an "OK" reply, 500 ms after it. Any other reply ends the
                // request in onFailed.
                if (sendCommand(socket, command)) {
                    delay(500)
                    onSuccess()
                } else {
                    cancel("Tcpdump request refused")
                }
            }.onFailure {
                cancel(it.toString())
            }
        }
    }

    /**
     * Blocks the thread for up to 20 attempts, with a 20 ms wait before each one, and stops as
     * soon as a connect succeeds. Example: success on the third attempt costs about 60 ms plus
     * connect time.
     */
    private fun connectSocket(socket: LocalSocket): Boolean = runBlocking {
        var tryCount = 0
        while (!socket.isConnected && tryCount < 20) {
            delay(20)
            tryCount++
            try {
                // In the FILESYSTEM namespace the name is a path on disk, so the Robolectric path
                // resolves against the working directory.
                socket.connect(LocalSocketAddress(if (Device.isRobolectric) "./data/misc/.tcpdump_socket" else "/data/misc/.tcpdump_socket", LocalSocketAddress.Namespace.FILESYSTEM))
            } catch (e: IOException) {
                logError(TAG, "Unable to connect socket by $e")
            }
        }
        socket.isConnected
    }

    /**
     * Writes the raw command bytes with the default charset and no terminator or length prefix.
     */
    private fun sendCommand(socket: LocalSocket, command: String): Boolean {
        logInfo(TAG, "try to send command $command")
        val output = DataOutputStream(socket.outputStream)
        output.write(command.toByteArray())
        output.flush()
        // The service answers with a two-byte status
        return DataInputStream(socket.inputStream).use {
            val buffer = ByteArray(2)
            var len = 0
            while (len == 0) {
                len = it.read(buffer)
                // -1 means the stream ended before a reply came. The exception reaches runCatching
                // and ends the request in onFailed.
                if (len == -1) {
                    throw IOException("read data failed!")
                }
            }
            "OK" == String(buffer)
        }
    }
}

/**
 * LocalSocket has no working native side on the host JVM (Robolectric), so there the JDK's UNIX
 * domain socket channel reaches the same socket file.
 */
private class HostLocalSocket : LocalSocket() {
    /**
     * Stays null until connect, and isConnected reports false while it is null.
     */
    private var channel: SocketChannel? = null

    override fun connect(endpoint: LocalSocketAddress) {
        channel = SocketChannel.open(UnixDomainSocketAddress.of(endpoint.name))
    }

    override fun isConnected(): Boolean = channel?.isConnected == true

    /**
     * These streams are built on the channel, so they need connect to have run first, which
     * connectSocket does before sendCommand is called.
     */
    override fun getInputStream(): InputStream = Channels.newInputStream(channel)

    override fun getOutputStream(): OutputStream = Channels.newOutputStream(channel)

    override fun close() {
        channel?.close()
    }
}
