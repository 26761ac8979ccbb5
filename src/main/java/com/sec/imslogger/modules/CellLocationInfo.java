/*
 * Formats one CellLocation, passed in by the assisted factory under the key "location", as text:
 * CID and LAC for GSM, or BID, SID and NID for CDMA.
 */
package com.sec.imslogger.modules;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.imslogger.modules.interfaces.ICellLocationInfo;
import com.sec.imslogger.util.ImsLog;

public class CellLocationInfo implements ICellLocationInfo {
    private static final String TAG = CellLocationInfo.class.getSimpleName() + "_rapis";

    CellLocation mCellLocation;

    @AssistedInject
    public CellLocationInfo(@Assisted("location") CellLocation location) {
        ImsLog.logD(TAG, "CellLocationInfo: " + location);
        mCellLocation = location;
    }

    @Override
    public String getCellLocationInfo() {
        // The result stays empty for a null location, for any other CellLocation subclass, or on
        // an exception. For example, GSM cid 1234 and lac 56 give "CID=1234 LAC=56".
        String cellLoc = "";

        if (mCellLocation != null) {
            try {
                if (mCellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) mCellLocation;
                    cellLoc += "CID=" + gsmCellLocation.getCid() + " LAC=" + gsmCellLocation.getLac();
                } else if (mCellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) mCellLocation;
                    cellLoc += "BID=" + cdmaCellLocation.getBaseStationId() + " SID=" + cdmaCellLocation.getSystemId() + " NID=" + cdmaCellLocation.getNetworkId();
                }
            } catch (Exception ex) {
                // The right-hand string is built in full before the +=, so a throw inside it
                // leaves cellLoc empty rather than partly filled.
                ImsLog.logE(TAG, "Exception onCellLocationChanged: " + ex.getMessage());
            }
        }
        return cellLoc;
    }
}
