/*
 * Encodes OEM sysdump requests as byte packets. StartSysDumpData writes a 4-byte header (function
 * tag, command code, big-endian 16-bit total length). For the tcpdump start command only, it then
 * appends the interface name bytes. The int constants are the command codes passed as cmd, and the
 * finished packet is returned as a byte array for the caller to send.
 */
package com.sec.imslogger.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OemCommands {

    public static final int OEM_LOGCAT_MAIN = 1;
    public static final int OEM_LOGCAT_RADIO = 2;
    public static final int OEM_DUMPSTATE = 3;
    public static final int OEM_KERNEL_LOG = 4;
    public static final int OEM_LOGCAT_CLEAR = 5;
    public static final int OEM_DBG_STATE_GET = 6;

    public static final int OEM_SYSDUMP_FUNCTAG = 7;

    public static final int OEM_ENABLE_LOG = 7;
    public static final int OEM_IPC_DUMP_LOG = 8;
    public static final int OEM_IPC_DUMP_BIN = 9;
    public static final int OEM_RAMDUMP_MODE = 10;
    public static final int OEM_RAMDUMP_STATE_GET = 11;
    public static final int OEM_START_RIL_LOG = 12;
    public static final int OEM_DEL_RIL_LOG = 13;
    public static final int OEM_DPRAM_DUMP = 14;
    public static final int OEM_GCF_MODE_GET = 15;
    public static final int OEM_GCF_MODE_SET = 16;
    public static final int OEM_NV_DATA_BACKUP = 17;

    public static final int OEM_MODEM_LOG = 18;
    public static final int OEM_OEM_DUMPSTATE_MODEM_LOG_AUTO_START = 19;
    public static final int OEM_DUMPSTATE_ALL = 20;
    public static final int OEM_TCPDUMP_START = 21;
    public static final int OEM_TCPDUMP_STOP = 22;
    public static final int OEM_MODEM_FORCE_CRASH_EXIT = 23;

    public static final int OEM_AUTO_TCPDUMP_START = 24;
    public static final int OEM_AUTO_TCPDUMP_STOP = 25;

    private static final String TAG = OemCommands.class.getSimpleName() + "_rapis";

    /**
     * cmd is written as its low 8 bits; interfaces is read only when cmd is OEM_TCPDUMP_START, and
     * in that case it must be non-null or getBytes throws.
     */
    public byte[] StartSysDumpData(final int cmd, final String interfaces) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            byte sys_dump_cmd = OemCommands.OEM_SYSDUMP_FUNCTAG;
            byte[] tcpdump_interface_byte;
            dos.writeByte(sys_dump_cmd);
            dos.writeByte(cmd);

            ImsLog.logD(TAG, "cmd and tcpdump interface : " + cmd + " & " + interfaces);

            if (cmd == OemCommands.OEM_TCPDUMP_START) {
                tcpdump_interface_byte = interfaces.getBytes();
                ImsLog.logD(TAG, "dos.writeByte length: "
                        + Integer.toString(tcpdump_interface_byte.length));
                // The length counts the whole packet: 1 tag byte + 1 command byte + 2 length bytes
                // = 4, plus the payload. For "rmnet0" (6 bytes) this writes 10, giving 7, 21,
                // 0x00, 0x0A followed by the six name bytes.
                dos.writeShort(tcpdump_interface_byte.length + 4);
                for (int i = 0; i < tcpdump_interface_byte.length; i++) {
                    dos.writeByte(tcpdump_interface_byte[i]);
                }
            } else {
                ImsLog.logD(TAG, "dos.writeByte(4)");
                dos.writeShort(4);
            }

        } catch (IOException e) {
            // Returns null rather than a partial packet, so callers must check for it before
            // sending.
            ImsLog.logD(TAG, "IOException : " + e.toString());
            return null;
        }

        return bos.toByteArray();
    }
}
