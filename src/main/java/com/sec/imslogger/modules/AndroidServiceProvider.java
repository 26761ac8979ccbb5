/*
 * Wires the app's Guice injector. Factory holds the Application and one shared business-thread
 * executor. Its bind methods register the following on a Binder that the caller passes in: system
 * services, named constants, a stage behaviour chosen by build type, logging components,
 * radio-info factories and basic services. System services are not looked up while binding. Each
 * gets an AndroidServiceProvider whose get() fetches the service by name through
 * Application.getSystemService, wrapped in a Lazy loader. Several bindings read mApplication or
 * businessExecutor, so they depend on the Factory's constructor having run.
 */
package com.sec.imslogger.modules;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.android.internal.util.Preconditions;
import com.google.inject.Binder;
import com.google.inject.Provider;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;
import com.sec.imslogger.CustomRemoteViews;
import com.sec.imslogger.R;
import com.sec.imslogger.configinfo.ConfigInfoManager;
import com.sec.imslogger.diagnostic.ImsDiagnosticManager;
import com.sec.imslogger.modules.interfaces.IBusinessExecutor;
import com.sec.imslogger.modules.interfaces.ICellLocationInfo;
import com.sec.imslogger.modules.interfaces.IConfigInfoManager;
import com.sec.imslogger.modules.interfaces.IEncryptionKey;
import com.sec.imslogger.modules.interfaces.IExternalCommandManager;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.modules.interfaces.IImsDiagnosticManager;
import com.sec.imslogger.modules.interfaces.IImsProfileManager;
import com.sec.imslogger.modules.interfaces.ILimiter;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IPilotExecutor;
import com.sec.imslogger.modules.interfaces.IQuery;
import com.sec.imslogger.modules.interfaces.IRadioInfo;
import com.sec.imslogger.modules.interfaces.IRadioInfoFactory;
import com.sec.imslogger.modules.interfaces.IRadioInfoManager;
import com.sec.imslogger.modules.interfaces.IRepeater;
import com.sec.imslogger.modules.interfaces.IServiceStarter;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.modules.interfaces.IThreadPool;
import com.sec.imslogger.modules.interfaces.NativeInterface;
import com.sec.imslogger.modules.pilots.DumpPilot;
import com.sec.imslogger.modules.pilots.LogPilots;
import com.sec.imslogger.modules.pilots.LogcatPilot;
import com.sec.imslogger.modules.pilots.PcapPilot;
import com.sec.imslogger.modules.pilots.RecordPilot;
import com.sec.imslogger.modules.pilots.SlientLogPilot;
import com.sec.imslogger.modules.specific.StageSpecificForEng;
import com.sec.imslogger.modules.specific.StageSpecificForUser;
import com.sec.imslogger.util.Lazy;
import com.sec.imslogger.util.OemCommands;
import com.sec.imslogger.util.SimController;
import com.sec.imslogger.utils.interfaces.ISimController;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

/**
 * A guice provider that supplies system services
 */
public class AndroidServiceProvider<T> implements Provider<T> {
    /**
     * Creates system service providers and binds the application's modules
     */
    public static class Factory {
        /**
         * Never null after construction. It is the source of the context, package name, shared
         * preferences and system services used by the bindings below.
         */
        private final Application mApplication;
        /**
         * One executor is made per Factory, so every IThreadPool bound by the same Factory runs on
         * it. Each thread it creates is named "business", which is how these threads appear in
         * thread dumps and logs.
         */
        final Executor businessExecutor = new CrashingSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "business");
            }
        });

        /**
         * checkNotNull throws NullPointerException on null and otherwise returns its argument, so
         * a Factory can never hold a null application.
         */
        public Factory(Application application) {
            mApplication = Preconditions.checkNotNull(application);
        }

        /**
         * Returns a new provider on each call. The service name must be the Context constant that
         * matches serviceType, or the cast inside the provider's loader throws ClassCastException
         * when get() is first used.
         */
        public <T> Provider<T> createProvider(final String serviceName, Class<T> serviceType) {
            return new AndroidServiceProvider<>(mApplication, serviceName, serviceType);
        }

        /**
         * Each manager goes through createProvider, so its lookup happens when something asks for
         * it, not when it is bound.
         */
        public void bindAndroidServices(Binder binder) {
            binder.bind(TelephonyManager.class).toProvider(
                    createProvider(Context.TELEPHONY_SERVICE, TelephonyManager.class));
            binder.bind(NotificationManager.class).toProvider(
                    createProvider(Context.NOTIFICATION_SERVICE, NotificationManager.class));
            binder.bind(AlarmManager.class).toProvider(
                    createProvider(Context.ALARM_SERVICE, AlarmManager.class));
        }

        public void bindConstantsModules(Binder binder) {
            binder.bindConstant().annotatedWith(Names.named("capacity")).to(322);
            binder.bindConstant().annotatedWith(Names.named("buff_size")).to(1021);
            binder.bindConstant().annotatedWith(Names.named("c")).to("30");
            // The values are logcat buffer arguments, "-b" followed by a buffer name, and are kept
            // as single strings.
            binder.bindConstant().annotatedWith(Names.named("Option:MAIN Filter")).to("-b main");
            binder.bindConstant().annotatedWith(Names.named("Option:RADIO Filter")).to("-b radio");
            binder.bindConstant().annotatedWith(Names.named("Option:SYSTEM Filter")).to("-b system");

            binder.bindConstant().annotatedWith(Names.named("App Key:auto run")).to("preference_key_app_auto_run");
            binder.bindConstant().annotatedWith(Names.named("App Key:auto logging")).to("preference_key_app_auto_logging");

            binder.bindConstant().annotatedWith(Names.named("ID:notification")).to(7829);

            binder.bindConstant().annotatedWith(Names.named("Action URI:notification_commands")).to("com.sec.imslogger.action_commands");
            binder.bindConstant().annotatedWith(Names.named("Action URI:notification_clear")).to("com.sec.imslogger.action_clear");
            binder.bindConstant().annotatedWith(Names.named("Action URI:notification_settings")).to("com.sec.imslogger.action_settings");
            binder.bindConstant().annotatedWith(Names.named("Action URI:notification_update")).to("com.sec.imslogger.action_update");
            binder.bindConstant().annotatedWith(Names.named("Action URI:notification_finish")).to("com.sec.imslogger.action_finish");
            binder.bindConstant().annotatedWith(Names.named("Action URI:notification_debuginfo")).to("com.sec.imslogger.action_debuginfo");
            binder.bindConstant().annotatedWith(Names.named("Action URI:notification_layer")).to("com.sec.imslogger.action_notilayer");
            binder.bindConstant().annotatedWith(Names.named("Action URI:notification_repeat")).to("com.sec.imslogger_action_repeat_logging");
            // This value is the platform's shutdown broadcast action, so a receiver using it
            // matches the system shutdown and not an app action.
            binder.bindConstant().annotatedWith(Names.named("Action URI:notification_shutdown")).to("android.intent.action.ACTION_SHUTDOWN");

            // This is a SimpleDateFormat pattern: two-digit year, month and day, an underscore,
            // then 24-hour time with hyphens. It contains no colons, so the result can sit inside
            // a file name.
            binder.bindConstant().annotatedWith(Names.named("Format:date")).to("yyMMdd_HH-mm-ss");

            binder.bindConstant().annotatedWith(Names.named("Permission:logging_service")).to("com.sec.imslogger.permission.SERVICE");

            // The bound values are preference keys, so reader and writer must use the same name to
            // reach the same entry.
            binder.bindConstant().annotatedWith(Names.named("Preference URI:repeat_log_count")).to("com.sec.imslogger.preference_repeat_log_count");
            binder.bindConstant().annotatedWith(Names.named("Preference URI:save_location")).to("com.sec.imslogger.preference_savelocation");
            binder.bindConstant().annotatedWith(Names.named("Preference URI:filter_main")).to("com.sec.imslogger.preference_filter_main");
            binder.bindConstant().annotatedWith(Names.named("Preference URI:filter_radio")).to("com.sec.imslogger.preference_filter_radio");
            binder.bindConstant().annotatedWith(Names.named("Preference URI:filter_system")).to("com.sec.imslogger.preference_filter_system");
            binder.bindConstant().annotatedWith(Names.named("Preference URI:tagging_number")).to("com.sec.imslogger.preference_tagging_number");
            binder.bindConstant().annotatedWith(Names.named("Preference URI:tcpdump_interface")).to("com.sec.imslogger.preference_tcpdump_interface");
            binder.bindConstant().annotatedWith(Names.named("Preference URI:cp_dialog_interface")).to("com.sec.imslogger.preference_cp_dialog_interface");
            binder.bindConstant().annotatedWith(Names.named("Preference URI:validation_log_level")).to("com.sec.imslogger.preference_validation_log_level");

            // The path is absolute and ends with a slash, so a file name can be appended directly.
            binder.bindConstant().annotatedWith(Names.named("Path:oem_tcpdump")).to("/data/log/tcpdump/");
            // This path is computed once, when this method runs, from the external storage
            // directory at that moment.
            binder.bindConstant().annotatedWith(Names.named("Path:slientlog")).to(Environment.getExternalStorageDirectory().getPath() + "/log/cp/silent_logs/");
        }

        public void bindStageSpecModules(Binder binder) {
            // Only a Build.TYPE of exactly "eng" selects the engineering variant. "user",
            // "userdebug" and any other value fall to the user variant.
            if ("eng".equals(Build.TYPE)) {
                binder.bind(IStageSpecific.class).to(StageSpecificForEng.class);
            } else {
                binder.bind(IStageSpecific.class).to(StageSpecificForUser.class);
            }
        }

        public void bindLoggingServices(Binder binder) {
            binder.bind(IFileManager.class).to(FileManager.class);
            binder.bind(IServiceStateManager.class).to(ServiceStateManager.class);
            // The view object is built now from the package name and the notification layout, and
            // every injection shares it.
            binder.bind(CustomRemoteViews.class).toInstance(new CustomRemoteViews(mApplication.getPackageName(), R.layout.custom_noti_view));
            // The dialog is built with the application context, not an activity, and one instance
            // is shared.
            binder.bind(ProgressDialog.class).toInstance(new ProgressDialog(mApplication.getApplicationContext()));
            binder.bind(NativeInterface.class).toInstance(new NativeInterface());
            binder.bind(OemCommands.class).toInstance(new OemCommands());

            binder.bind(IQuery.class).to(UIEventHandler.class);

            // Five executors share one interface and differ only by name. "PcapPilot" starts with
            // a capital letter unlike the others, so an injection site must match that case
            // exactly.
            binder.bind(IPilotExecutor.class).annotatedWith(Names.named("logcatPilot")).to(LogcatPilot.class);
            binder.bind(IPilotExecutor.class).annotatedWith(Names.named("slientlogPilot")).to(SlientLogPilot.class);
            binder.bind(IPilotExecutor.class).annotatedWith(Names.named("PcapPilot")).to(PcapPilot.class);
            binder.bind(IPilotExecutor.class).annotatedWith(Names.named("dumpPilot")).to(DumpPilot.class);
            binder.bind(IPilotExecutor.class).annotatedWith(Names.named("recordPilot")).to(RecordPilot.class);
            binder.bind(IPilot.class).to(LogPilots.class);

            binder.bind(IRepeater.class).to(LoggingRepeater.class);
            binder.bind(ILimiter.class).to(LoggingLimiter.class);

            binder.bind(PhoneMessenger.class).toInstance(new PhoneMessenger());

            binder.bind(IConfigInfoManager.class).to(ConfigInfoManager.class);

            // MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process
            // has changed it. The file name matches the default PreferenceManager name when the
            // app's package is com.sec.imslogger.
            binder.bind(SharedPreferences.class).toInstance(mApplication.getSharedPreferences("com.sec.imslogger_preferences", Context.MODE_MULTI_PROCESS));

            binder.bind(IImsProfileManager.class).to(ImsProfileManager.class);
            binder.bind(ISimController.class).to(SimController.class);
            binder.bind(IExternalCommandManager.class).to(ExternalCommandManager.class);
            binder.bind(IServiceStarter.class).to(ImsLoggerServiceStarter.class);
            binder.bind(IEncryptionKey.class).to(EncryptionKey.class);
            binder.bind(IImsDiagnosticManager.class).to(ImsDiagnosticManager.class);
        }

        public void bindExternalServices(Binder binder) {
            binder.bind(IRadioInfoManager.class).to(RadioInfoManager.class);

            // FactoryModuleBuilder generates the IRadioInfoFactory implementation. Factory methods
            // returning IRadioInfo build RadioInfo, and those returning ICellLocationInfo build
            // CellLocationInfo. Parameters marked @Assisted come from the caller, and the rest are
            // injected. CellLocationInfo expects @Assisted("location"), so the matching factory
            // parameter needs the same value.
            binder.install(new FactoryModuleBuilder()
                    .implement(IRadioInfo.class, RadioInfo.class)
                    .implement(ICellLocationInfo.class, CellLocationInfo.class)
                    .build(IRadioInfoFactory.class));
        }

        public void bindBasicServices(Binder binder) {
            // Binding the application context means any injected Context outlives activities.
            binder.bind(Context.class).toInstance(mApplication.getApplicationContext());
            binder.bind(IBusinessExecutor.class).to(BusinessExecutor.class);
            // This wraps the Factory's businessExecutor field, so tasks passed to
            // BusinessExecutor.executeInBusinessThread run on the "business" threads created
            // above.
            binder.bind(IThreadPool.class).toInstance(new ExecutorThreadPoolAdapter(businessExecutor));
        }
    }

    private final Lazy<T> mService;

    public AndroidServiceProvider(
            final Application application,
            final String serviceName,
            final Class<T> serviceType) {
        // All three arguments are checked up front, so a bad provider fails when it is bound
        // rather than on first get().
        Preconditions.checkNotNull(application);
        Preconditions.checkNotNull(serviceName);
        Preconditions.checkNotNull(serviceType);

        mService = Lazy.createLoader(
                new Lazy.ILoader<T>() {
                    @Override
                    public T load() {
                        // getSystemService returns Object. cast() checks it against serviceType,
                        // and a null result from an unknown name passes through as null.
                        return serviceType.cast(application.getSystemService(serviceName));
                    }
                }
        );
    }

    @Override
    public T get() {
        // Whether repeated calls reuse the first lookup is decided by Lazy, not here.
        return mService.get();
    }
}
