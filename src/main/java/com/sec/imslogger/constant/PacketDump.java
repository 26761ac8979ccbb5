package com.sec.imslogger.constant;

/**
 * Constant values for packet dump
 */
public abstract class PacketDump {
    /**
     * Under Robolectric the path is relative to the working directory. On a device it is absolute.
     */
    public static final String
            tcpdumpPath = Device.INSTANCE.isRobolectric() ?
            "./data/log/tcpdump" :
            "/data/log/tcpdump";
}
