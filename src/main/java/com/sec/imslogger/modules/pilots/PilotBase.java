/*
 * Shared base for the capture pilots. The constructor takes the context, stage data, constants and
 * preferences from the application injector and joins the PilotListManager singleton. Subclasses
 * override getPilotType, and also getProcess when they own a process. Every lifecycle move goes
 * through changePilotLife, which asks the list manager to recompute the service state. getCommand
 * builds a shell command string for a pilot type and command state, and executeShellCmd runs it.
 * getProcessId reads the process id back so a later stop command can signal that process.
 */
package com.sec.imslogger.modules.pilots;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.inject.Injector;
import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.modules.Constants;
import com.sec.imslogger.modules.ICommandState;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IPilotLife;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PilotBase implements IPilotLife, ICommandState {
    private static final String TAG = PilotBase.class.getSimpleName() + "$_rapis";
    /**
     * Starts IDLE; in this code it changes only through changePilotLife, so every change also
     * reaches PilotListManager.checkList.
     */
    PilotLife mPilotLife = PilotLife.IDLE;

    final Injector mInjector;
    final Context mContext;
    final IStageSpecific mStageSpec;

    final Constants mConstants;
    final SharedPreferences mSharedPref;

    /**
     * The same process-wide instance for every pilot, so all pilots register into one registry
     * keyed by type.
     */
    PilotListManager mPilotListManager;

    public PilotBase() {
        mInjector = ImsLoggerApplication.getInjector();
        mContext = mInjector.getInstance(Context.class);
        mStageSpec = mInjector.getInstance(IStageSpecific.class);

        mConstants = mInjector.getInstance(Constants.class);
        mSharedPref = mInjector.getInstance(SharedPreferences.class);

        mPilotListManager = PilotListManager.getInstance();
    }

    /**
     * Default for the base class. getFilePathWithExtension and getCommand fall to their default
     * branches for UNKNOWN, so a subclass must override this to get its own extension, command and
     * list slot.
     */
    IPilot.PilotType getPilotType() {
        return IPilot.PilotType.UNKNOWN;
    }
    /**
     * Default with no process. In getCommand's stop path the null goes to getProcessId, which
     * returns -1, and getCommand then returns null.
     */
    Process getProcess() {
        ImsLog.logE(TAG, "shouldn't reach to here:" + this);
        return null;
    } // for pause or stop

    IPilotLife.PilotLife getPilotLife() {
        return mPilotLife;
    }

    /**
     * The instance argument is used only for the log line; the field changed is this object's own
     * mPilotLife.
     */
    void changePilotLife(PilotBase instance, PilotLife pilotLife) {
        ImsLog.logD(TAG, "changed " + instance.getPilotType() +
                "'s pilot life from [" + mPilotLife + "] > [" + pilotLife + "]");

        // A repeated transition returns before checkList, so setting the same life twice never
        // recomputes the service state.
        if (mPilotLife == pilotLife) {
            ImsLog.logD(TAG, "do not update to same life");
            return;
        }

        mPilotLife = pilotLife;
        mPilotListManager.checkList();
    }

    void addPilot(PilotBase instance) {
        mPilotListManager.add(instance);
    }

    void removePilot(PilotBase instance) {
        mPilotListManager.remove(instance);
    }

    /**
     * Checks the type slot, not identity: true whenever any pilot of the same type is registered.
     */
    boolean isExistPilot(PilotBase instance) {
        ImsLog.logD(TAG, "isExistPilot : " + mPilotListManager.exist(instance));
        return mPilotListManager.exist(instance);
    }

    /**
     * Runtime.exec splits the string on whitespace and starts the program directly, with no shell.
     * On IOException or SecurityException it logs and returns null, so callers must check for
     * null.
     */
    public Process executeShellCmd(String shell_command) {
        Process process = null;
        ImsLog.logD(TAG, "executeShellCmd : " + shell_command);
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(shell_command);
        } catch (IOException err) {
            ImsLog.logE(TAG, "shell_command[" + shell_command + "] exception: " + err.getMessage());
        } catch (SecurityException err) {
            ImsLog.logE(TAG, "SecurityException: " + err.getMessage());
        }
        return process;
    }

    /**
     * Reads the process object's private "pid" field by reflection. Any failure returns -1,
     * including a null process, a missing field or a value that does not parse.
     */
    public int getProcessId(Process process) {

        int pid = -1;

        try {
            Class cl = process.getClass();
            Field field = cl.getDeclaredField("pid");
            field.setAccessible(true);
            Object pidObject = field.get(process);
            pid = Integer.parseInt(pidObject.toString());
        } catch (Exception e) {
        }
        return pid;
    }

    /**
     * Path is directory, file name and a type-based extension joined with no separator added, for
     * example a LOGCAT pilot gives directory + name + ".log". Types not listed get ".unknown" and
     * an error log.
     */
    public String getFilePathWithExtension(PilotBase instance) {
        IFileManager fileManager = ImsLoggerApplication.getInjector().getInstance(IFileManager.class);
        StringBuilder sb = new StringBuilder();
        sb.append(fileManager.getDirectory()).append(fileManager.getFileName());
        String extension = ".unknown";

        switch (instance.getPilotType()) {
            case LOGCAT:
                extension = ".log";
                break;
            case PCAP:
                extension = ".pcap";
                break;
            case RECORD:
                extension = ".mp4";
                break;
            default:
                ImsLog.logE(TAG, "Unexpected getPilotType for extension:" + instance.getPilotType());
                break;
        }
        sb.append(extension);

        return sb.toString();
    }

    /**
     * Builds the command text from the pilot type and command state. Types without a branch, and
     * PCAP, return an empty string. A LOGCAT stop returns null when no process id is found.
     */
    public String getCommand(PilotBase instance, ICommandState.CommandState cmdType) {
        ImsLog.logD(TAG, "getCommand with " + instance.getPilotType());
        StringBuilder sb = new StringBuilder();

        switch (instance.getPilotType()) {
            case LOGCAT:
                if (cmdType == ICommandState.CommandState.START) {
                    // Piece order is filters and buffers, then "-f path", then the rotation
                    // options.
                    sb
                        .append("logcat")
                        .append(CombinationFilters())
                        .append(CombinationFilePath(instance))
                        .append(CombinationRotateFileSize());
                } else if (cmdType == ICommandState.CommandState.CLEAR) {
                    sb
                        .append("logcat")
                        .append(" ").append("-c");
                } else { // Stop
                    int pid = getProcessId(instance.getProcess());
                    if (pid <= 0) {
                        ImsLog.logV(TAG, "can't find process from " + instance);
                        return null;
                    }

                    // Signal 2 is SIGINT, which lets the running logcat process end on its own.
                    sb.append("kill -2 ").append(pid);
                }
                ImsLog.logV(TAG, "building command : " + sb.toString());
                break;

            case PCAP:
                break;

            case DUMPSTATE:
                // Example output: "dumpstate > <dir>dumpState_20240101_120000.log". The timestamp
                // uses the default locale and time zone.
                sb.append("dumpstate >").append(" ")
                  .append(ImsLoggerApplication.getInjector().getInstance(IFileManager.class).getDirectory())
                  .append("dumpState_")
                  .append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()))
                  .append(".log");
                break;
            default:
                ImsLog.logI(TAG, "Unexpected getCommand handle:" + instance);
                break;
        }
        return sb.toString();
    }

    /**
     * The file count is the stored repeat count plus one. With the default of 2 this gives " -n 3
     * -r <LOGGING_SIZE>". In logcat, -n sets how many rotated files are kept and -r sets the
     * rotation size in kilobytes.
     */
    private StringBuilder CombinationRotateFileSize() {
        StringBuilder sb = new StringBuilder();
        int saveCount = mSharedPref.getInt(
                mConstants.getPreferenceUri(Constants.PreferenceUris.REPEAT_LOG_COUNT),
                2) + 1;

        sb
            .append(" ").append("-n")
            .append(" ").append(saveCount)
            .append(" ").append("-r")
            .append(" ").append(Constants.LOGGING_SIZE);
        return sb;
    }

    private StringBuilder CombinationFilePath(PilotBase instance) {
        // ex) -f /folder/xxx.log
        return new StringBuilder()
                .append(" ")
                .append("-f")
                .append(" ")
                .append(getFilePathWithExtension(instance));
    }

    /**
     * Each of the three level preferences defaults to true and adds its filter when set. The
     * method then runs "logcat -g" to find out whether a crash buffer exists. It runs
     * synchronously while the command is being built.
     */
    private StringBuilder CombinationFilters() {
        SharedPreferences sharedPref = ImsLoggerApplication.getInjector().getInstance(SharedPreferences.class);
        StringBuilder sb = new StringBuilder();
        if (sharedPref.getBoolean("option_lv_main", true)) {
            sb.append(" "); sb.append(mConstants.getOptionFilter(Constants.FilterOption.MAIN));
        }
        if (sharedPref.getBoolean("option_lv_system", true)) {
            sb.append(" "); sb.append(mConstants.getOptionFilter(Constants.FilterOption.SYSTEM));
        }
        if (sharedPref.getBoolean("option_lv_radio", true)) {
            sb.append(" "); sb.append(mConstants.getOptionFilter(Constants.FilterOption.RADIO));
        }

        // add buffer option if use this feature
        Process process = executeShellCmd("logcat -g");
        if (process != null) {
            boolean bCheck = false;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = "";
                // readLine returns null at end of stream, and TextUtils.isEmpty treats null as
                // empty, so the loop stops at the first blank line or at the end of output.
                while (!TextUtils.isEmpty(line = reader.readLine())) {
                    if (line.toLowerCase().contains("crash")) {
                        ImsLog.logD(TAG, "this device has crash buffer");
                        bCheck = true;
                        break;
                    }
                }
            } catch (IOException e) {
            } finally {
                // Runs even after an IOException, so a crash buffer found before the error is
                // still added. The probe process is destroyed on every path.
                if (bCheck) {
                    sb.append(" ").append("-b crash");
                }

                if (process != null) {
                    process.destroy();
                }
            }
        }
        // default buffer option
        sb.append(" ").append("-b events");

        // add logging format
        sb.append(" ").append("-v threadtime");
        return sb;
    }
}
