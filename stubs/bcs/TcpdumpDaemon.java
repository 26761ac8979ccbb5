// Stand-in for the device's root tcpdump daemon (the init service "BCS-daemon"), run by the
// SemSystemProperties stand-in on ctl.start. It has no device to capture from: an interface name
// opens a tcpdump_ and a drpdump_ capture file holding only the pcap global header, "stop" closes
// them, and each request is answered "OK". Paths are relative to the working folder, as the app's
// own paths are under Robolectric.
package bcs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TcpdumpDaemon {
    public static final String SERVICE = "BCS-daemon";
    private static final Path SOCKET = Paths.get("data/misc/.tcpdump_socket");
    private static final Path OUTPUT = Paths.get("data/log/tcpdump");
    private static final int LINKTYPE_LINUX_SLL = 113;

    private static ServerSocketChannel server;
    private static final List<OutputStream> captures = new ArrayList<>();

    /** Listens on the socket; false when it cannot. */
    public static synchronized boolean start() {
        if (server != null) {
            return true;
        }
        try {
            Files.createDirectories(SOCKET.getParent());
            Files.deleteIfExists(SOCKET); // left by an earlier run
            server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
            server.bind(UnixDomainSocketAddress.of(SOCKET));
        } catch (IOException e) {
            close(server);
            server = null;
            return false;
        }
        ServerSocketChannel channel = server;
        Thread thread = new Thread(() -> serve(channel), SERVICE);
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    /** Ends the daemon and any capture; returns false, the daemon no longer running. */
    public static synchronized boolean stop() {
        close(server);
        server = null;
        closeCaptures();
        try {
            Files.deleteIfExists(SOCKET);
        } catch (IOException ignored) {
        }
        return false;
    }

    private static void serve(ServerSocketChannel channel) {
        while (channel.isOpen()) {
            try (SocketChannel client = channel.accept()) {
                ByteBuffer request = ByteBuffer.allocate(64);
                if (client.read(request) <= 0) {
                    continue;
                }
                String command = new String(request.array(), 0, request.position(), StandardCharsets.UTF_8).trim();
                synchronized (TcpdumpDaemon.class) {
                    closeCaptures();
                    if (!"stop".equals(command)) {
                        capture(command);
                    }
                }
                client.write(ByteBuffer.wrap("OK".getBytes(StandardCharsets.US_ASCII)));
            } catch (IOException e) {
                // a closed server ends the loop; a failed client is dropped
            }
        }
    }

    private static void capture(String iface) throws IOException {
        Files.createDirectories(OUTPUT);
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        for (String prefix : new String[]{"tcpdump_", "drpdump_"}) {
            OutputStream out = Files.newOutputStream(OUTPUT.resolve(prefix + iface + "_" + time + ".pcap"));
            // pcap global header: magic, version 2.4, zone, sigfigs, snaplen, link type
            out.write(ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putInt(0xa1b2c3d4)
                    .putShort((short) 2).putShort((short) 4).putInt(0).putInt(0).putInt(65535)
                    .putInt(LINKTYPE_LINUX_SLL).array());
            out.flush();
            captures.add(out);
        }
    }

    private static void closeCaptures() {
        captures.forEach(TcpdumpDaemon::close);
        captures.clear();
    }

    private static void close(AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
