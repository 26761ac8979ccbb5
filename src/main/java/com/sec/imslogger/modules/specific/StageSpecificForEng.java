/*
 * Development-stage variant that opens the SIP, config and record features unconditionally and
 * derives the modem type from the hardware name; every other answer comes from BaseStageSpecific.
 */
package com.sec.imslogger.modules.specific;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.Stage;
import com.sec.imslogger.modules.interfaces.IStageSpecific;

@Singleton
public class StageSpecificForEng extends BaseStageSpecific implements IStageSpecific {

    private static final String TAG = StageSpecificForEng.class.getSimpleName() + "_rapis";

    @Inject
    public StageSpecificForEng(final Context context, TelephonyManager telephonyManager) {
        super(context, Stage.DEVELOPMENT, telephonyManager);
    }

    @Override
    public boolean isAvailableSipPage() {
        return true;
    }

    @Override
    public boolean isAvailableConfigPage() {
        return true;
    }

    @Override
    public boolean isAvailableRecord() {
        return true;
    }

    @Override
    public ModemType getModemType() {
        // QCOM needs a case-insensitive exact match with the enum name, while SMDK needs a
        // case-sensitive substring. Example: "qcom" gives QCOM, "xsmdk2" gives SMDK, and "SMDK2"
        // gives UNKNOWN.
        String hardware = Build.HARDWARE;
        if (hardware==null || hardware.isEmpty()){
            return ModemType.UNKNOWN;
        } else if(hardware.equalsIgnoreCase(ModemType.QCOM.toString())){
            return ModemType.QCOM;
        } else if (hardware.contains("smdk")) {
            return ModemType.SMDK;
        } else {
            return ModemType.UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

}
