package com.sec.imslogger;

/**
 * Array resource IDs. They are not compile-time constants, so they cannot serve as switch case
 * labels.
 */
public abstract class R$array {
    public static int device_information = 2130903040;
    public static int tcpdump_interface_entry = 2130903041;
}
