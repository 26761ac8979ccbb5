/*
 * Opens the main activity when a broadcast arrives, but only if the policy check from the injected
 * stage-specific module passes. A "mode" extra equal to FORCELOGGING also turns on forced logging
 * before the launch.
 */
package com.sec.imslogger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.MainActivity;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

public class GlobalBroadcastReceiver extends BroadcastReceiver {
    static final private String TAG = GlobalBroadcastReceiver.class.getSimpleName()+ "_rapis";

    @Override
    public void onReceive(Context context, Intent intent) {
        ImsLog.logD(TAG, "onReceive with " + intent);

        IStageSpecific stageSpec = ImsLoggerApplication.getInjector().getInstance(IStageSpecific.class);

        // A failed policy check ends handling here, so neither forced logging nor the activity
        // launch happens.
        if (!stageSpec.checkPolicies()) {
            ImsLog.logD(TAG, "couldn't start serivce due to some policy.");
            return;
        }

        ImsLog.logD(TAG, "got execute ImsLogger+");
        Intent i = new Intent(context, MainActivity.class);
        String mode = intent.getStringExtra("mode");
        ImsLog.logD(TAG, "Set Force Logging : " + mode);
        // A receiver's context has no activity task of its own, so the new activity must be
        // started in a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("FORCELOGGING".equals(mode)) {
            stageSpec.setForceLogging(true);
        }
        context.startActivity(i);
    }
}
