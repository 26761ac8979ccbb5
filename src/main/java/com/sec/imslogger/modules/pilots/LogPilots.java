/*
 * Coordinates the capture pilots. The logcat pilot comes through the constructor, and the others
 * are fetched from the injector on each start. Which ones are fetched depends on the stage
 * capabilities and the saved preferences. Start and stop take the pilot types from
 * PilotListManager's list and route each through execute to the matching field. A null field makes
 * that type a no-op. Clear reaches only the logcat pilot.
 */
package com.sec.imslogger.modules.pilots;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.modules.Constants;
import com.sec.imslogger.modules.ICommandState;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IPilotExecutor;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

import java.util.ArrayList;

@Singleton
public class LogPilots implements IPilot, ICommandState {
    private static final String TAG = LogPilots.class.getSimpleName() + "$_rapis";
    /**
     * All fields except mLogcatPilot stay null until preparePilots finds their condition true.
     */
    IPilotExecutor mPcapPilot, mLogcatPilot, mSlientLogPilot, mRecordPilot, mDumpPilot;
    final IStageSpecific mStageSpec;
    final SharedPreferences mSharedPreference;
    final Constants mConstants;
    final IFileManager mFileManager;

    @Inject
    public LogPilots(IStageSpecific stageSpec, SharedPreferences sharedPref,
            Constants constants, IFileManager fileManager,
            @Named("logcatPilot") IPilotExecutor logcatPilot) {
        ImsLog.logD(TAG, "LogPilots()");
        mStageSpec = stageSpec;
        mSharedPreference = sharedPref;
        mConstants = constants;
        mFileManager = fileManager;
        mLogcatPilot = logcatPilot;
    }

    /**
     * Runs on every start. A pilot whose condition is false on a later run keeps the instance from
     * an earlier run, because the fields are never reset to null.
     */
    void preparePilots() {
        Injector injector = ImsLoggerApplication.getInjector();

        // Packet capture is set up only when the available tcpdump type is OEMRIL.
        if (mStageSpec.getAvailableTcpdump() == IStageSpecific.TcpdumpType.OEMRIL) {
            mPcapPilot = injector.getInstance(Key.get(IPilotExecutor.class,
                    Names.named("PcapPilot")));
        }

        boolean checkCp = mStageSpec.getModemType() == IStageSpecific.ModemType.QCOM;
        String interfaceName = mSharedPreference.getString(
                mConstants.getPreferenceUri(Constants.PreferenceUris.CP_INTERFACE), "None");

        // Both a QCOM modem and a chosen interface are needed. For example, a QCOM modem with no
        // saved interface reads the default "None" and gets no silent-log pilot, and because the
        // check ignores case, "none" is skipped too.
        if (checkCp && !interfaceName.equalsIgnoreCase("None")) {
            mSlientLogPilot = injector.getInstance(Key.get(IPilotExecutor.class,
                    Names.named("slientlogPilot")));
        }

        // The dump pilot is created only if the dumpstate option was switched on, and it defaults
        // to off.
        boolean enabledDump = mSharedPreference.getBoolean("option_lv_dumpstate", false);
        if (enabledDump) {
            mDumpPilot = injector.getInstance(Key.get(IPilotExecutor.class,
                    Names.named("dumpPilot")));
        }

        if (mStageSpec.isAvailableRecord()) {
            mRecordPilot = injector.getInstance(Key.get(IPilotExecutor.class,
                    Names.named("recordPilot")));
        }
    }

    @Override
    public void start() {
        ImsLog.logD(TAG, "start()");
        // The output directory is made before any pilot starts writing.
        mFileManager.makeDirectory();

        preparePilots();
        // The list decides which types get START. A listed type whose field is null is dropped
        // silently in execute.
        SparseArray<PilotBase> pilotList = PilotListManager.getInstance().getPilotList();
        int size = pilotList.size();
        for (int i = 0; i < size; i++) {
            int key = pilotList.keyAt(i);
            PilotBase pilot = pilotList.get(key);
            if (pilot != null)
                execute(pilot.getPilotType(), ICommandState.CommandState.START);
        }
    }

    @Override
    public void stop() {
        ImsLog.logD(TAG, "stop()");
        SparseArray<PilotBase> pilotList = PilotListManager.getInstance().getPilotList();
        int size = pilotList.size();
        // The types are copied before any STOP runs. This keeps the index loop apart from list
        // changes made while pilots stop, such as DumpPilot's removePilot call.
        ArrayList<PilotType> pilotIdList = new ArrayList<PilotType>();
        for (int i = 0; i < size; i++) {
            int key = pilotList.keyAt(i);
            PilotBase pilot = pilotList.get(key);
            if (pilot != null)
                pilotIdList.add(pilot.getPilotType());
        }
        for (PilotType type : pilotIdList) {
            // STOP calls run one after another, so a blocking pilot like the dump pilot delays
            // every type after it.
            execute(type, ICommandState.CommandState.STOP);
        }
        pilotIdList.clear();
    }

    @Override
    public void clear() {
        // Only the logcat pilot gets CLEAR, and the other pilots are never told.
        execute(IPilot.PilotType.LOGCAT, ICommandState.CommandState.CLEAR);
    }

    /**
     * Maps a pilot type to its field. The null checks make types that were not prepared, or not
     * injected, into no-ops.
     */
    void execute(PilotType type, CommandState cmd) {
        switch (type) {
            case PCAP:
                if (mPcapPilot != null)
                    mPcapPilot.execute(cmd);
                break;
            case SLIENTLOG:
                if (mSlientLogPilot != null)
                    mSlientLogPilot.execute(cmd);
                break;
            case LOGCAT:
                if (mLogcatPilot != null)
                    mLogcatPilot.execute(cmd);
                break;
            case DUMPSTATE:
                if (mDumpPilot != null)
                    mDumpPilot.execute(cmd);
                break;
            case RECORD:
                if (mRecordPilot != null)
                    mRecordPilot.execute(cmd);
                break;
            default:
                ImsLog.logE(TAG, "Unexpected handle type: " + type);
                break;
        }
    }
}
