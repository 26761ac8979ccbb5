/*
 * Supplies the default answers to IStageSpecific queries about which pages and features are
 * available, and picks once, in the constructor, how tcpdump capture will be done. In this class
 * the SIP page and record answers follow mForceAllowLogging, which only setForceLogging changes,
 * while the stage subclasses override individual answers. It also keeps the main activity so
 * finishActivities can close it, and stores the last record query intent for later reads.
 */
package com.sec.imslogger.modules.specific;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.google.inject.Stage;
import com.sec.imslogger.R;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.modules.interfaces.NativeInterface;
import com.sec.imslogger.util.ImsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class BaseStageSpecific implements IStageSpecific {
    private static final String TAG = BaseStageSpecific.class.getSimpleName() + "_rapis";
    protected static final boolean USE_EXPIRE_POLICY = false;
    protected static final boolean USE_MODEL_POLICY = false;
    protected static final boolean USE_IMEI_POLICY = false;
    protected static final boolean USE_JUDGMENT = false;

    /**
     * These static flags are read once, when the class loads; SHIPBUILD is false unless the
     * property parses as "true", ignoring case.
     */
    protected static final boolean DEBUG = "eng".equals(Build.TYPE);
    protected static final boolean PREBUILT_APP = true;
    protected static final boolean SHIPBUILD = Boolean.parseBoolean(SystemProperties.get("ro.product_ship", "false"));
    protected static final String mSalesCode = SystemProperties.get("ro.csc.sales_code");

    protected boolean mForceAllowLogging = false;
    protected final ArrayList<String> mAllowedModelList;
    protected final ArrayList<String> mAllowedIMEIList;
    protected final Context mContext;
    private final Stage mStage;
    private final TelephonyManager mTelephonyManager;
    private Activity mActivity;
    protected Intent mRecordQueryResult;
    protected TcpdumpType mTcpdumpType = TcpdumpType.UNAVAILABLE;

    public BaseStageSpecific(final Context context, Stage stage, TelephonyManager telephonyManager) {
        this.mContext = context;
        this.mStage = stage;
        this.mTelephonyManager = telephonyManager;
        // The resource arrays are copied into new mutable lists.
        mAllowedModelList = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.allowed_models)));
        mAllowedIMEIList = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.allowed_imei)));

        // JELLY_BEAN_MR1 is API 17, so devices at API 17 or lower use SHELL and skip the native
        // checks. Example: API 23 with the JNI library loaded and checkSocket returning 5 gives
        // SERVICE, while checkSocket returning -1 on the same device falls through to OEMRIL.
        if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 >= android.os.Build.VERSION.SDK_INT) {
            mTcpdumpType = TcpdumpType.SHELL;
        }

        if(mTcpdumpType == TcpdumpType.UNAVAILABLE) {
            boolean isLoadedJni = NativeInterface.getInstance().isLoadedJni();
            if (isLoadedJni) {
                int socket = NativeInterface.getInstance().checkSocket();
                if(socket != -1) {
                    mTcpdumpType = TcpdumpType.SERVICE;
                }
            }
        }
        if(mTcpdumpType == TcpdumpType.UNAVAILABLE) {
            mTcpdumpType = TcpdumpType.OEMRIL;
        }
    }

    @Override
    public boolean checkPolicies() {
        // A missing or non-numeric property makes parseInt throw NumberFormatException. Example:
        // SDK 19 returns false and SDK 21 returns true.
        if (Integer.parseInt(SystemProperties.get("ro.build.version.sdk")) < 21) {
            ImsLog.logE(TAG, "Doesn't support SDK since this version");
            return false;
        }
        ImsLog.logE(TAG, "you can use app.");
        return true;
    }

    @Override
    public boolean isAvailableSettingsPage() {
        return true;
    }


    @Override
    public boolean isAvailableSipPage() {
        return mForceAllowLogging;
    }

    @Override
    public boolean isAvailableConfigPage() {
        return false;
    }

    @Override
    public boolean isAvailableFileMgrPage() {
        return false;
    }

    @Override
    public boolean isAvailableDmService() {
        return true;
    }

    @Override
    public boolean isAvailableRecord() {
        return mForceAllowLogging;
    }

    @Override
    public boolean isAvailableJudgment() {
        return USE_JUDGMENT;
    }

    @Override
    public TcpdumpType getAvailableTcpdump() {
        // The marker file is checked on each call, so creating or deleting it changes the result
        // without rebuilding this object; when it is absent, the constructor's choice is returned.
        File doNotTakeTCP = new File(Environment.getExternalStorageDirectory().toString() + "/memory/test.bin");
        if(doNotTakeTCP != null && doNotTakeTCP.exists()) {
            ImsLog.logD(TAG, "During stability test do not take TCP dump");
            return TcpdumpType.UNAVAILABLE;
        } else {
            ImsLog.logD(TAG, "getAvailableTcpdump = " +mTcpdumpType);
            return mTcpdumpType;
        }
    }

    @Override
    public Stage getStage() {
        return mStage;
    }

    @Override
    public void setForceLogging(boolean isForce) {
        // Only this setter changes the flag, which the SIP page and record answers read here and
        // in the user-stage subclass.
        mForceAllowLogging = isForce;
        return;
    }

    @Override
    public void setMainActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getImsFrameworkVersion() {
        return "6.0";
    }

    @Override
    public ModemType getModemType() {
        return ModemType.UNKNOWN;
    }

    @Override
    public ServiceLife getServiceLife() {
        return ServiceLife.KILL;
    }

    @Override
    public void setRecordQueryResult(Intent i) {
        ImsLog.logD(TAG, "setRecordQueryResult: " + i);
        mRecordQueryResult = i;
    }

    @Override
    public Intent getRecordQueryResult() {
        return mRecordQueryResult;
    }

    @Override
    public void finishActivities() {
        // Does nothing until setMainActivity has been called with a non-null activity.
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
