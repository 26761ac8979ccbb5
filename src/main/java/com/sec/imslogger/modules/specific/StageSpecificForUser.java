/*
 * Production-stage variant that makes access to the SIP page depend on whether the build is a ship
 * build, and leaves the other answers to BaseStageSpecific.
 */
package com.sec.imslogger.modules.specific;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.Stage;
import com.sec.imslogger.modules.interfaces.IStageSpecific;

@Singleton
public class StageSpecificForUser extends BaseStageSpecific implements IStageSpecific {

    private static final String TAG = StageSpecificForUser.class.getSimpleName()+ "_rapis";

    @Inject
    public StageSpecificForUser(final Context context, TelephonyManager telephonyManager) {
        super(context, Stage.PRODUCTION, telephonyManager);
    }

    @Override
    public boolean isAvailableSipPage() {
        // On ship builds the page opens only for sales code TMB, compared ignoring case, or when
        // logging has been forced; every non-ship build gets it.
        if(SHIPBUILD){
            if("TMB".equalsIgnoreCase(mSalesCode))
                return true;
            if(mForceAllowLogging)
                return true;
            return false;
        }

        // non-ship binary
        return true;
    }


    @Override
    public boolean isAvailableRecord() {
        return mForceAllowLogging;
    }
}
