/*
 * Implements IRadioInfoFactory by passing each overload's arguments straight to a RadioInfo or
 * CellLocationInfo constructor, with no validation or conversion.
 */
package com.sec.imslogger.modules;

import android.telephony.CellLocation;

import com.sec.imslogger.modules.interfaces.IRadioInfoFactory;

public class SignalStrengthFactory implements IRadioInfoFactory {

    @Override
    public RadioInfo create(int networkType) {
        return new RadioInfo(networkType);
    }

    @Override
    public RadioInfo create(int networkType, int level, int dbm, int asu, String location) {
        return new RadioInfo(networkType, level, dbm, asu, location);
    }

    @Override
    public CellLocationInfo create(CellLocation location) {
        return new CellLocationInfo(location);
    }

    /**
     * Unlike the five-value overload, this one takes rsrp and rsrq in place of asu.
     */
    @Override
    public RadioInfo create(int networkType, int level, int dbm, int rsrp, int rsrq, String location) {
        return new RadioInfo(networkType, level, dbm, rsrp, rsrq, location);
    }
}
