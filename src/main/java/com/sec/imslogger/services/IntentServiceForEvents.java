/*
 * Handles event intents one at a time on the IntentService worker thread, dispatching on the
 * "DebugInfoType" extra. Most types are forwarded to the diagnostic manager. Type 13 signals IMS
 * framework startup and decides, from policy, the auto-run preference and DM availability, which
 * services to start or whether to kill them. Type 16 starts the logging service and queues an
 * external start or stop command. Collaborators are fetched from the injector on each intent
 * rather than kept in fields.
 */
package com.sec.imslogger.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.modules.Constants;
import com.sec.imslogger.modules.ExternalCommandType;
import com.sec.imslogger.modules.interfaces.IEventInfo;
import com.sec.imslogger.modules.interfaces.IExternalCommandManager;
import com.sec.imslogger.modules.interfaces.IImsDiagnosticManager;
import com.sec.imslogger.modules.interfaces.IServiceStarter;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

public class IntentServiceForEvents extends IntentService implements IEventInfo {
    static final private String TAG = IntentServiceForEvents.class.getSimpleName() + "_rapis";

    public IntentServiceForEvents() {
        super(IntentServiceForEvents.class.getSimpleName());
        // With redelivery off, an intent still being processed when the process is killed is not
        // delivered again.
        setIntentRedelivery(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ImsLog.logD(TAG, "onCreate()");
    }

    @Override
    protected void onHandleIntent(Intent i) {

        IStageSpecific stageSpec = ImsLoggerApplication.getInjector().getInstance(IStageSpecific.class);
        IImsDiagnosticManager manager = ImsLoggerApplication.getInjector().getInstance(IImsDiagnosticManager.class);
        SharedPreferences sharedPref = ImsLoggerApplication.getInjector().getInstance(SharedPreferences.class);
        Constants constants = ImsLoggerApplication.getInjector().getInstance(Constants.class);
        IExternalCommandManager eCmdManager = ImsLoggerApplication.getInjector().getInstance(IExternalCommandManager.class);
        IServiceStarter serviceStarter = ImsLoggerApplication.getInjector().getInstance(IServiceStarter.class);

        // A missing extra gives -1, which reaches the default branch and is logged as unexpected.
        int mDebugInfoType = i.getIntExtra("DebugInfoType", -1);
        ImsLog.logD(TAG, "onReceive = " + mDebugInfoType);

        switch (mDebugInfoType) {
            // Here type 3 updates the registration icon, whereas ImsDmServiceStub discards it.
            case 3:
                manager.updateRegIcon(i);
                break;
            case 1:
                manager.notify(i);
                break;
            case 2:
                manager.handleFailedEvent(i);
                break;
            case 4:
                manager.addNetworkInfoEvents(i);
                break;
            case 5:
                manager.addVoPsIndicationEvents(i);
                break;
            case 6:
                manager.addPcoInfoEvents(i);
                break;
            case 7:
                manager.addServiceStateEvents(i);
                break;
            case 8:
                manager.addIMSPDNEvents(i);
                break;
            case 9:
                manager.addAPCSEvents(i);
                break;
            case 10:
                manager.addAPCSXml(i);
                break;
            case 11:
                manager.addDedicatedBearerQosEvents(i);
                break;
            case 13:
                ImsLog.logD(TAG, "INFO_IMSFW_STARTUP_COMPLETED");

                // A failed policy check skips both the service decision and the validation-flag
                // reset below.
                if (!stageSpec.checkPolicies()) {
                    ImsLog.logE(TAG, "couldn't start serivce due to some policy. so do not start service automatically");
                    break;
                }

                // Auto-run counts as off when the preference is absent, so the default outcome is
                // killServices.
                boolean enabledAutoRun = sharedPref.getBoolean(constants.getKeyAutoRun(), false);
                ImsLog.logD(TAG, "enabledAutoRun: " + enabledAutoRun);

                if (enabledAutoRun) {
                    // If the DM service is available, all services start; otherwise only the
                    // logging service does.
                    if (stageSpec.isAvailableDmService()) {
                        serviceStarter.executeService(IServiceStarter.ServiceCommand.START, IServiceStarter.SERVICES.ALL_SERVICE);
                    } else {
                        serviceStarter.executeService(IServiceStarter.ServiceCommand.START, IServiceStarter.SERVICES.LOGGING_SERVICE);
                    }
                } else {
                    ImsLog.logD(TAG, "disabled ImsLogger+");
                    serviceStarter.killServices();
                }

                // The flag is stored as the string "true" or "false", and a missing value reads as
                // "false". Once it is "true" it is reset to "false". apply writes in the
                // background without blocking this thread.
                if (sharedPref.getString(constants.getValidationUri(), "false").equals("true")) {
                    SharedPreferences.Editor edit = sharedPref.edit();
                    edit.putString(constants.getValidationUri(), "false");
                    edit.apply();
                    ImsLog.logV(TAG, "has been validated");
                }

                break;

            case 14:
                manager.addSimDataEvent(i);
                break;

            case 0:
                manager.setParameter(i);
                break;
            case 16:
                // Same policy gate as type 13. Failing it skips both the service start and the
                // external command.
                if (!stageSpec.checkPolicies()) {
                    ImsLog.logE(TAG, "couldn't start serivce due to some policy.");
                    break;
                }
                ImsLog.logV(TAG, "start logging service");
                serviceStarter.executeService(IServiceStarter.ServiceCommand.START, IServiceStarter.SERVICES.LOGGING_SERVICE);
                // An action_type of 0 registers a start command with the directory name, and 1
                // registers a stop command with no directory. Any other value, including a missing
                // extra (-1), only starts the logging service.
                int actionType = i.getIntExtra("action_type", -1);
                String dirName = i.getStringExtra("logging_dir_name");
                ImsLog.logE(TAG, "action_type: " + actionType);
                ImsLog.logE(TAG, "logging_dir_name: " + dirName);

                if (actionType == 0) {
                    eCmdManager.registerCommand(new ExternalCommandType(IExternalCommandManager.CommandType.ACTION_START, dirName));
                } else if (actionType == 1) {
                    eCmdManager.registerCommand(new ExternalCommandType(IExternalCommandManager.CommandType.ACTION_STOP, null));
                }
                break;
            default:
                ImsLog.logE(TAG, "Unexpected handle intent: " + i);
                break;
        }

        // Runs for every type, including unknown types and ones blocked by policy.
        manager.updateSimData(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ImsLog.logD(TAG, "onDestroy()");
    }
}
