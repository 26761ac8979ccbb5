/*
 * Holds one snapshot of radio signal readings for a network type, built through assisted injection
 * with one of three constructor shapes, and formats it in toString as a one-line summary. The
 * lowest valid level and the level names are read once, at class load, by reflection from static
 * fields of SignalStrength, falling back to built-in defaults when the lookup fails.
 * getStrengthCondition maps a level to one of those names and toString uses it.
 */
package com.sec.imslogger.modules;

import android.telephony.SignalStrength;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.imslogger.modules.interfaces.IRadioInfo;
import com.sec.imslogger.util.ImsLog;
import com.sec.imslogger.util.TelephonyManagerExt;

import java.lang.reflect.Field;

public class RadioInfo implements IRadioInfo {
    private static final String TAG = RadioInfo.class.getSimpleName() + "_rapis";

    /**
     * Fields that the chosen constructor does not set keep these defaults, which decide what
     * toString prints.
     */
    private int mNetworkType = 0;
    private int mDbmLevel = -1;
    private int mAsuLevel = -1;
    private int mLevel = -1;
    private int mRsrp = -1;
    private int mRsrq = -1;
    private String mLocation = "";

    /**
     * Resolved once at class load; 0 is used when the field can't be read.
     */
    private static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN =
            getClassField("SIGNAL_STRENGTH_NONE_OR_UNKNOWN", 0);
    private static final String[] SIGNAL_STRENGTH_NAMES = getStrengthNames("SIGNAL_STRENGTH_NAMES");

    /**
     * Only the network type is set; all readings keep their defaults.
     */
    @AssistedInject
    public RadioInfo(@Assisted("networkType") int networkType) {
        mNetworkType = networkType;
    }

    /**
     * Variant with an asu value; rsrp and rsrq stay at -1.
     */
    @AssistedInject
    public RadioInfo(@Assisted("networkType") int networkType,
                     @Assisted("level") int level,
                     @Assisted("dbm") int dbm,
                     @Assisted("asu") int asu,
                     @Assisted("location") String location) {

        mNetworkType = networkType;
        mLevel = level;
        mDbmLevel = dbm;
        mAsuLevel = asu;
        mLocation = location;
    }

    /**
     * Variant with rsrp and rsrq; asu stays at -1, so toString leaves it out.
     */
    @AssistedInject
    public RadioInfo(@Assisted("networkType") int networkType,
                     @Assisted("level") int level,
                     @Assisted("dbm") int dbm,
                     @Assisted("rsrp") int rsrp,
                     @Assisted("rsrq") int rsrq,
                     @Assisted("location") String location) {

        mNetworkType = networkType;
        mLevel = level;
        mDbmLevel = dbm;
        mRsrp = rsrp;
        mRsrq = rsrq;
        mLocation = location;
    }

    public int getDbm() {
        return mDbmLevel;
    }

    public int getAsuLevel() {
        return mAsuLevel;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    private static int getClassField(String name, int defaultValue) {
        try {
            Field field = SignalStrength.class.getDeclaredField(name);
            // Passing null reads the static value; any reflection failure falls through to the
            // default.
            return ((Integer) field.get(null)).intValue();
        } catch (IllegalArgumentException e) {
            ImsLog.logE(TAG, "IllegalArgumentException getDeclaredField(" + name + ")");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            ImsLog.logE(TAG, "IllegalAccessException getDeclaredField(" + name + ")");
        }
        return defaultValue;
    }

    private static String[] getStrengthNames(String name) {
        // Five names for levels 0 to 4, used when the platform array can't be read.
        String[] defaultNames = {"none", "poor", "moderate", "good", "great"};

        try {
            Field field = SignalStrength.class.getDeclaredField(name);
            return (String[]) field.get(null);
        } catch (IllegalArgumentException e) {
            ImsLog.logE(TAG, "IllegalArgumentException getDeclaredField(" + name + ")");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            ImsLog.logE(TAG, "IllegalAccessException getDeclaredField(" + name + ")");
        }
        return defaultNames;
    }

    /**
     * Example with the default names: level 3 gives "good", while level 7 or -1 falls outside the
     * range and gives "none".
     */
    public String getStrengthCondition(int level) {
        if (SIGNAL_STRENGTH_NAMES != null
                && level >= SIGNAL_STRENGTH_NONE_OR_UNKNOWN
                && level < SIGNAL_STRENGTH_NAMES.length) {
            return SIGNAL_STRENGTH_NAMES[level];
        }
        return "none";
    }

    public String toString() {
        StringBuilder s = new StringBuilder();

        s.append("[").append(TelephonyManagerExt.getNetworkTypeName(mNetworkType)).append("] ");
        s.append(mDbmLevel).append("dBm ");
        // A negative asu, as from the constructors without asu, is left out.
        if (mAsuLevel >= 0) {
            s.append(mAsuLevel).append("asu ");
        }
        s.append(getStrengthCondition(mLevel));

        // The rsrp and rsrq part is printed whenever rsrp differs from Integer.MAX_VALUE, so the
        // default -1 is printed too.
        if (mRsrp != Integer.MAX_VALUE) {
            s.append("(rsrp:").append(mRsrp).append(" rsrq:").append(mRsrq).append(")");
        }

        s.append(" [").append(mLocation).append("]");
        return s.toString();
    }
}
