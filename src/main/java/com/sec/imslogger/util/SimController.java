/*
 * Reads SIM and network identity through an injected TelephonyManager, with one instance per
 * injector as a singleton. The slot count is read once in the constructor and gates the ISIM IMPU
 * lookup. Hidden TelephonyManager methods are reached by reflection, and each reflective failure
 * is logged and becomes a null or empty result instead of an exception. getNetworkMcc and
 * getNetworkMnc both split the string returned by getNetworkOperator.
 */
package com.sec.imslogger.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.utils.interfaces.ISimController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Singleton
public class SimController implements ISimController {

    private static final String TAG = SimController.class.getSimpleName() + "$_rapis";

    private Context mContext;
    private TelephonyManager mTelephonyManager;
    /**
     * Defaults to 1 but is overwritten in the constructor; getImpus queries the ISIM only when
     * this equals 1.
     */
    private int mSimSlotCount = 1;

    @Inject
    public SimController(Context context, TelephonyManager telephonyManager) {
        mContext = context;
        mTelephonyManager = telephonyManager;
        mSimSlotCount = mTelephonyManager.getPhoneCount();
    }

    @Override
    public String getImsi() {
        ImsLog.log(TAG, "getImsi : [" + mTelephonyManager.getSubscriberId() + "]");
        return mTelephonyManager.getSubscriberId();
    }

    public void getImpi() {
    }

    @Override
    public String[] getImpus() {
        String[] impus = null;
        // With more than one slot the lookup is skipped and null is returned.
        if (mSimSlotCount == 1) {
            try {
                Method md = TelephonyManager.class.getMethod("getIsimImpu");
                impus = (String[]) md.invoke(mTelephonyManager);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "NoSuchMethodException getIsimImpu");
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException getIsimImpu");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "IllegalAccessException getIsimImpu");
            } catch (InvocationTargetException e) {
                Log.e(TAG, "InvocationTargetException getIsimImpu");
            }
        }

        if (impus != null) {
            for (String impu : impus) {
                ImsLog.log(TAG, "getImpus : [" + impu + "]");
            }
        }

        return impus;
    }

    @Override
    public boolean hasIsim() {
        if (Build.VERSION.SDK_INT <= 19) {
            ImsLog.logE(TAG, "DO NOT SUPPORT KITKAT SDK. CAN'T CHECK SIM SUBSCRIBER.");
        }

        // True only when the ril.hasisim property is exactly "1"; the SDK check above only logs
        // and does not stop this read.
        String hasIsim = SystemProperties.get("ril.hasisim");
        return "1".equals(hasIsim);
    }

    @Override
    public String getNetworkMnc() {
        String networkOperator = getNetworkOperator();

        // Operator strings are a 3-digit MCC followed by the MNC, so "310260" gives "260" here and
        // "310" in getNetworkMcc; null or shorter strings give the fixed fallbacks.
        if (networkOperator != null && networkOperator.length() >= 5) {
            return networkOperator.substring(3);
        } else {
            return "00";
        }
    }

    @Override
    public String getNetworkMcc() {
        String networkOperator = getNetworkOperator();

        if (networkOperator != null && networkOperator.length() >= 5) {
            return networkOperator.substring(0, 3);
        } else {
            return "000";
        }
    }

    @Override
    public String getNetworkOperator() {
        String result = "";
        // Subscription id 0 is passed to whichever method the SDK level selects: the
        // long-parameter getNetworkOperator on API 21, or getNetworkOperatorForSubscription with
        // an int above 21.
        int subId = 0;

        if (Build.VERSION.SDK_INT <= 19) {
            ImsLog.logE(TAG, "DO NOT SUPPORT KITKAT SDK. CAN'T CHECK SIM SUBSCRIBER.");
            return result;
        }

        try {
            if (Build.VERSION.SDK_INT == 21) {
                Method md = TelephonyManager.class.getMethod("getNetworkOperator", new Class[] {
                    long.class
                });
                result = (String) md.invoke(mTelephonyManager, subId);
            } else if (Build.VERSION.SDK_INT > 21) {
                Method md = TelephonyManager.class.getMethod(
                        "getNetworkOperatorForSubscription", new Class[] {
                            int.class
                        });
                result = (String) md.invoke(mTelephonyManager, subId);
            }
        } catch (NoSuchMethodException e) {
            ImsLog.logE(TAG, "NoSuchMethodException getNetworkOperatorInternal");
        } catch (IllegalArgumentException e) {
            ImsLog.logE(TAG, "IllegalArgumentException getNetworkOperatorInternal");
        } catch (IllegalAccessException e) {
            ImsLog.logE(TAG, "IllegalAccessException getNetworkOperatorInternal");
        } catch (InvocationTargetException e) {
            ImsLog.logE(TAG, "InvocationTargetException getNetworkOperatorInternal");
        }

        // Stays "" when a reflective call fails, which makes the MCC and MNC getters fall back to
        // their defaults because the length is below 5.
        return result;
    }
}
