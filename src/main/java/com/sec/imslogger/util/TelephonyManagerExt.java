/*
 * Mirrors TelephonyManager's NETWORK_TYPE_* int constants so code can use them on any platform
 * level. Each field is filled at class initialization by reflectively reading the same-named
 * static field. It keeps the listed fallback number when that field cannot be read.
 * getNetworkTypeName turns one of these values back into a short label for logs.
 */
package com.sec.imslogger.util;

import android.telephony.TelephonyManager;

public class TelephonyManagerExt {

    /**
     * Declared before the constants so it is already set when getClassField logs during static
     * initialization; moved below them, the log tag would be null.
     */
    private static final String TAG = TelephonyManagerExt.class.getSimpleName() + "_rapis";

    public static final int NETWORK_TYPE_UNKNOWN = getClassField("NETWORK_TYPE_UNKNOWN", 0);
    public static final int NETWORK_TYPE_GPRS = getClassField("NETWORK_TYPE_GPRS", 1);
    public static final int NETWORK_TYPE_EDGE = getClassField("NETWORK_TYPE_EDGE", 2);
    public static final int NETWORK_TYPE_UMTS = getClassField("NETWORK_TYPE_UMTS", 3);
    public static final int NETWORK_TYPE_CDMA = getClassField("NETWORK_TYPE_CDMA", 4);
    public static final int NETWORK_TYPE_EVDO_0 = getClassField("NETWORK_TYPE_EVDO_0", 5);
    public static final int NETWORK_TYPE_EVDO_A = getClassField("NETWORK_TYPE_EVDO_A", 6);
    public static final int NETWORK_TYPE_1xRTT = getClassField("NETWORK_TYPE_1xRTT", 7);
    public static final int NETWORK_TYPE_HSDPA = getClassField("NETWORK_TYPE_HSDPA", 8);
    public static final int NETWORK_TYPE_HSUPA = getClassField("NETWORK_TYPE_HSUPA", 9);
    public static final int NETWORK_TYPE_HSPA = getClassField("NETWORK_TYPE_HSPA", 10);
    public static final int NETWORK_TYPE_IDEN = getClassField("NETWORK_TYPE_IDEN", 11);
    public static final int NETWORK_TYPE_EVDO_B = getClassField("NETWORK_TYPE_EVDO_B", 12);
    public static final int NETWORK_TYPE_LTE = getClassField("NETWORK_TYPE_LTE", 13);
    public static final int NETWORK_TYPE_EHRPD = getClassField("NETWORK_TYPE_EHRPD", 14);
    public static final int NETWORK_TYPE_HSPAP = getClassField("NETWORK_TYPE_HSPAP", 15);
    public static final int NETWORK_TYPE_GSM = getClassField("NETWORK_TYPE_GSM", 16);
    public static final int NETWORK_TYPE_TD_SCDMA = getClassField("NETWORK_TYPE_TD_SCDMA", 17);
    public static final int NETWORK_TYPE_IWLAN = getClassField("NETWORK_TYPE_IWLAN", 18);
    /**
     * NETWORK_TYPE_DC and NETWORK_TYPE_TDLTE have no branch in getNetworkTypeName, so their values
     * name as "UNKNOWNx" unless they equal an earlier constant.
     */
    public static final int NETWORK_TYPE_DC = getClassField("NETWORK_TYPE_DC", 30);
    public static final int NETWORK_TYPE_TDLTE = getClassField("NETWORK_TYPE_TDLTE", 31);

    public static String getNetworkTypeName(int networkType) {
        // "UNKNOWNx" marks a value matching none of the branches, distinct from "UNKNOWN" for the
        // resolved NETWORK_TYPE_UNKNOWN. Branches are tested in order, so if two constants
        // resolved to the same value, the earlier name wins; for example 13 gives "LTE" when the
        // platform field holds 13.
        String networkName = "UNKNOWNx";
        if (networkType == NETWORK_TYPE_UNKNOWN) {
            networkName = "UNKNOWN";
        } else if (networkType == NETWORK_TYPE_GPRS) {
            networkName = "GPRS";
        } else if (networkType == NETWORK_TYPE_EDGE) {
            networkName = "EDGE";
        } else if (networkType == NETWORK_TYPE_UMTS) {
            networkName = "UMTS";
        } else if (networkType == NETWORK_TYPE_CDMA) {
            networkName = "CDMA";
        } else if (networkType == NETWORK_TYPE_EVDO_0) {
            networkName = "EVDO_0";
        } else if (networkType == NETWORK_TYPE_EVDO_A) {
            networkName = "EVDO_A";
        } else if (networkType == NETWORK_TYPE_1xRTT) {
            networkName = "1xRTT";
        } else if (networkType == NETWORK_TYPE_HSDPA) {
            networkName = "HSDPA";
        } else if (networkType == NETWORK_TYPE_HSUPA) {
            networkName = "HSUPA";
        } else if (networkType == NETWORK_TYPE_HSPA) {
            networkName = "HSPA";
        } else if (networkType == NETWORK_TYPE_IDEN) {
            networkName = "IDEN";
        } else if (networkType == NETWORK_TYPE_EVDO_B) {
            networkName = "EVDO_B";
        } else if (networkType == NETWORK_TYPE_LTE) {
            networkName = "LTE";
        } else if (networkType == NETWORK_TYPE_EHRPD) {
            networkName = "EHRPD";
        } else if (networkType == NETWORK_TYPE_HSPAP) {
            networkName = "HSPAP";
        } else if (networkType == NETWORK_TYPE_GSM) {
            networkName = "GSM";
        } else if (networkType == NETWORK_TYPE_TD_SCDMA) {
            networkName = "TD_SCDMA";
        }
        return networkName;
    }

    private static int getClassField(String name, int defaultValue) {
        int value = defaultValue;
        try {
            // getDeclaredField looks only at fields declared on TelephonyManager itself, and
            // get(null) reads a static value. A missing or inaccessible field is logged and the
            // default is returned; for example, NETWORK_TYPE_GSM stays 16 when the platform lacks
            // it.
            value = (Integer) TelephonyManager.class.getDeclaredField(name).get(null);
        } catch (IllegalArgumentException e) {
            ImsLog.logE(TAG, "IllegalArgumentException getDeclaredField(" + name + ")");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            ImsLog.logE(TAG, "IllegalAccessException getDeclaredField(" + name + ")");
        }
        return value;
    }
}
