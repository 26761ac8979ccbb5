/*
 * Gathers the app's fixed identifiers: compile-time constants for service class names, the
 * package, size units and separators, plus Guice-injected strings and one int, each bound by name
 * in the injector's modules. As a Guice singleton, one instance holds the injected values for
 * every caller that gets it from the injector. Its fields are filled by field injection after
 * construction, so an instance built with new outside the injector would return null or zero from
 * its getters. Each enum-keyed getter switches over its enum and returns the matching injected
 * field. A key without a case logs an error through ImsLog and returns a fallback string instead
 * of throwing.
 */
package com.sec.imslogger.modules;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.imslogger.util.ImsLog;

@Singleton
public class Constants {

    /**
     * The suffix carries the same text as LOG_KEYWORD, which ExternalCommandManager appends to its
     * own tag.
     */
    private static final String TAG = Constants.class.getSimpleName() + "$_rapis";

    public static final String DM_SERVICE_NAME = "com.sec.imslogger.services.ImsDmService";

    public static final String LOGGING_SERVICE_NAME = "com.sec.imslogger.services.LoggingService";

    public static final String PACKAGE_NAME = "com.sec.imslogger";

    public static final int LOGGING_OBSERVE_MASK = 0x100;

    public static final String LOG_KEYWORD = "_rapis";

    // * file size constants
    public static final long KILOBYTE = 1024L;
    /**
     * 1024 times KILOBYTE, that is 1024 * 1024; GIGABYTE below is 1024 * 1024 * 1024.
     */
    public static final long MEGABYTE = 1048576L;
    public static final long GIGABYTE = 1073741824L;

    /**
     * A decimal count rather than a multiple of KILOBYTE: 100000 / 1024 is about 97.7.
     */
    public static final long LOGGING_SIZE = 100000L;

    /**
     * Keys for getActionUri, where each of the nine values has its own case.
     */
    public enum ActionUris {
        COMMAND, CLEAR, OPEN_FRAGMENT_SETTINGS, UPDATE, OPEN_FRAGMENT_DMVIEW, LAYER, REPEAT, SHUTDOWN, FINISH
    }

    public enum Paths {
        TCPDUMP, SLIENTLOG
    }

    /**
     * Keys for getPermissionUri; only LOGGING_SERVICE has a case there, so DM_SERVICE reaches the
     * default branch and yields an empty string.
     */
    public enum Permissions {
        LOGGING_SERVICE, DM_SERVICE
    }

    /**
     * Keys for getPreferenceUri; TAGGING maps to the tagging number field and CP_INTERFACE to the
     * cp dialog interface field.
     */
    public enum PreferenceUris {
        REPEAT_LOG_COUNT,
        SAVE_LOCATION,
        FILTER_MAIN,
        FILTER_RADIO,
        FILTER_SYSTEM,
        TAGGING,
        TCPDUMP_INTERFACE,
        CP_INTERFACE
    }

    public enum FilterOption {
        MAIN,
        RADIO,
        SYSTEM
    }

    public static final String SPACE = " ";
    public static final String COMMA = ",";

    @Inject
    @Named("Option:MAIN Filter")
    String mOptionFilterMain;
    @Inject
    @Named("Option:RADIO Filter")
    String mOptionFilterRadio;
    @Inject
    @Named("Option:SYSTEM Filter")
    String mOptionFilterSystem;

    /**
     * Switching on a null option throws NullPointerException before any case runs; the default
     * branch is reached only by a value that has no case.
     */
    public String getOptionFilter(FilterOption option) {
        switch (option) {
            case MAIN:
                return mOptionFilterMain;
            case RADIO:
                return mOptionFilterRadio;
            case SYSTEM:
                return mOptionFilterSystem;
            default:
                ImsLog.logE(TAG, "Unexpected handle option: " + option);
                return "";
        }
    }

    @Inject
    @Named("App Key:auto run")
    String mAppAutoRunKey;

    public String getKeyAutoRun() {
        return mAppAutoRunKey;
    }

    @Inject
    @Named("App Key:auto logging")
    String mAppAutoLoggingKey;

    public String getKeyAutoLogging() {
        return mAppAutoLoggingKey;
    }

    /**
     * Injected as an int, so its binding must supply an integer constant under this name.
     */
    @Inject
    @Named("ID:notification")
    int mNotificationId;

    public int getNotificationId() {
        return mNotificationId;
    }

    @Inject
    @Named("Action URI:notification_commands")
    String mActionNotificationCommands;
    @Inject
    @Named("Action URI:notification_clear")
    String mActionNotificationClear;
    @Inject
    @Named("Action URI:notification_settings")
    String mActionNotificationSettings;
    @Inject
    @Named("Action URI:notification_update")
    String mActionNotificationUpdate;
    @Inject
    @Named("Action URI:notification_layer")
    String mActionNotificationLayer;
    @Inject
    @Named("Action URI:notification_debuginfo")
    String mActionNotificationDebugInfo;
    @Inject
    @Named("Action URI:notification_repeat")
    String mActionNotificationRepeat;
    @Inject
    @Named("Action URI:notification_shutdown")
    String mActionNotificationShutdown;
    @Inject
    @Named("Action URI:notification_finish")
    String mActionNotificationFinish;

    /**
     * The case order differs from the enum's declaration order, which has no effect because each
     * value maps to exactly one field.
     */
    public String getActionUri(ActionUris action) {
        switch (action) {
            case CLEAR:
                return mActionNotificationClear;
            case COMMAND:
                return mActionNotificationCommands;
            case OPEN_FRAGMENT_DMVIEW:
                return mActionNotificationDebugInfo;
            case LAYER:
                return mActionNotificationLayer;
            case OPEN_FRAGMENT_SETTINGS:
                return mActionNotificationSettings;
            case REPEAT:
                return mActionNotificationRepeat;
            case SHUTDOWN:
                return mActionNotificationShutdown;
            case FINISH:
                return mActionNotificationFinish;
            case UPDATE:
                return mActionNotificationUpdate;
            default:
                ImsLog.logE(TAG, "Unexpected handle action: " + action);
                // Unlike the other getters, an unmatched action yields this non-empty marker
                // string rather than an empty one.
                return "rapis_empty_action_uri";
        }
    }

    @Inject
    @Named("Format:date")
    String mDateFomat;

    public String getDateFormat() {
        return mDateFomat;
    }

    @Inject
    @Named("Permission:logging_service")
    String mPermissionLoggingService;

    public String getPermissionUri(Permissions permission) {
        switch (permission) {
            case LOGGING_SERVICE:
                return mPermissionLoggingService;
            default:
                ImsLog.logE(TAG, "Unexpected handle permission: " + permission);
                return "";
        }
    }

    @Inject
    @Named("Preference URI:repeat_log_count")
    String mPreferenceRepeatLogCount;
    @Inject
    @Named("Preference URI:save_location")
    String mPreferenceSaveLocation;
    @Inject
    @Named("Preference URI:filter_main")
    String mPreferenceFilterMain;
    @Inject
    @Named("Preference URI:filter_system")
    String mPreferenceFilterSystem;
    @Inject
    @Named("Preference URI:filter_radio")
    String mPreferenceFilterRadio;
    @Inject
    @Named("Preference URI:tagging_number")
    String mPreferenceTaggingNumber;
    @Inject
    @Named("Preference URI:tcpdump_interface")
    String mPreferenceTcpdumpInterface;
    @Inject
    @Named("Preference URI:cp_dialog_interface")
    String mPreferenceCpDialogInterface;

    /**
     * Same pattern as getActionUri: each of the eight PreferenceUris values returns its own field,
     * and a null key throws NullPointerException.
     */
    public String getPreferenceUri(PreferenceUris preference) {
        switch (preference) {
            case CP_INTERFACE:
                return mPreferenceCpDialogInterface;
            case FILTER_MAIN:
                return mPreferenceFilterMain;
            case FILTER_RADIO:
                return mPreferenceFilterRadio;
            case FILTER_SYSTEM:
                return mPreferenceFilterSystem;
            case REPEAT_LOG_COUNT:
                return mPreferenceRepeatLogCount;
            case SAVE_LOCATION:
                return mPreferenceSaveLocation;
            case TAGGING:
                return mPreferenceTaggingNumber;
            case TCPDUMP_INTERFACE:
                return mPreferenceTcpdumpInterface;
            default:
                ImsLog.logE(TAG, "Unexpected handle preference: " + preference);
                return "";
        }
    }

    @Inject
    @Named("Path:oem_tcpdump")
    String mOemTcpdumpPath;
    @Inject
    @Named("Path:slientlog")
    String mSlientLogPath;

    /**
     * SLIENTLOG keeps the spelling of its named binding, "Path:slientlog"; both Paths values have
     * a case.
     */
    public String getPath(Paths path) {
        switch (path) {
            case SLIENTLOG:
                return mSlientLogPath;
            case TCPDUMP:
                return mOemTcpdumpPath;
            default:
                ImsLog.logE(TAG, "Unexpected handle path: " + path);
                return "";
        }
    }

    /**
     * Bound as a preference URI but exposed through getValidationUri rather than getPreferenceUri,
     * since PreferenceUris has no matching value.
     */
    @Inject
    @Named("Preference URI:validation_log_level")
    String mPreferenceValidationLogLevel;

    public String getValidationUri() {
        return mPreferenceValidationLogLevel;
    }
}
