/*
 * Runs a dumpstate-style shell command when logging stops, and reports its progress through the
 * query handler. START only marks the pilot RUNNING. STOP builds the command, sets the service
 * state to DUMPED and sends a start message. It then blocks until the shell finishes, sends a done
 * message, sets the life back to IDLE and calls removePilot on itself. The static mInstance, not
 * this, is passed to the life and command helpers.
 */
package com.sec.imslogger.modules.pilots;

import android.os.Handler;

import com.google.inject.Inject;
import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.modules.ICommandState;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IPilotExecutor;
import com.sec.imslogger.modules.interfaces.IPilotLife;
import com.sec.imslogger.modules.interfaces.IQuery;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.util.ImsLog;

import java.io.IOException;

public class DumpPilot extends PilotBase implements IPilotExecutor {
    private static final String TAG = DumpPilot.class.getSimpleName() + "$_rapis";
    final IServiceStateManager mServiceStateManager;
    /**
     * Overwritten by every construction, so with several instances the life changes and command
     * lookups in execute apply to the one built last.
     */
    static DumpPilot mInstance;
    Thread mThread;

    @Inject
    public DumpPilot(IServiceStateManager serviceStateManager) {
        mServiceStateManager = serviceStateManager;
        // Assigned before addPilot so that mInstance is already set when this pilot is registered.
        mInstance = this;
        addPilot(this);
    }

    @Override
    IPilotLife.PilotLife getPilotLife() {
        return super.getPilotLife();
    }

    @Override
    IPilot.PilotType getPilotType() {
        return IPilot.PilotType.DUMPSTATE;
    }

    @Override
    public void execute(ICommandState.CommandState cmd) {
        ImsLog.logD(TAG, "execute with " + cmd);
        // The handler is looked up through the injector on every call, including START and
        // unexpected commands that never use it.
        Handler handler = ImsLoggerApplication.getInjector().getInstance(IQuery.class).getHandler();

        switch (cmd) {
            case START:
                changePilotLife(mInstance, IPilotLife.PilotLife.RUNNING);
                break;

            case STOP:
                String shell_command = getCommand(mInstance, cmd);
                mServiceStateManager.changeState(IServiceStateManager.ServiceState.DUMPED);

                // 1: progress started, 0: progress finished
                handler.sendEmptyMessage(IQuery.QUERY_DUMPSTATE_START);
                // Passing the string to sh with -c lets the shell parse the command line, instead
                // of Runtime.exec splitting it on spaces.
                String[] commands = { "/system/bin/sh", "-c", shell_command };
                try {
                    Process p = Runtime.getRuntime().exec(commands);
                    // Blocks the calling thread until the shell exits, so execute, and
                    // LogPilots.stop behind it, does not return until the dump is written.
                    p.waitFor();
                } catch (IOException e) {
                    ImsLog.logE(TAG, "IOException: " + e.getMessage());
                } catch (InterruptedException ie) {
                    ImsLog.logE(TAG, "InterruptedException: " + ie.getMessage());
                }
                // Sent whether the command ran or failed with one of the caught exceptions, so the
                // START message always gets a matching DONE.
                handler.sendEmptyMessage(IQuery.QUERY_DUMPSTATE_DONE);

                changePilotLife(mInstance, IPilotLife.PilotLife.IDLE);

                removePilot(this);
                break;

            default:
                // CLEAR lands here, though LogPilots.clear only routes CLEAR to the logcat pilot.
                ImsLog.logE(TAG, "Unexpected handle: " + cmd);
                break;
        }
    }

    @Override
    public String toString() {
        return "PilotType: " + getPilotType() + " PilotLife: " + getPilotLife();
    }
}
