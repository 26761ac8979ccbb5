/*
 * Runs a silent-log start or stop command on a background thread by starting an external
 * silent-log service, waiting, and then updating this pilot's life state through the PilotBase
 * helpers. The constructor gets its collaborators from the application injector, registers itself
 * with addPilot and stores itself in the static mInstance, which the worker later uses for the
 * registration check, the life changes and the removal. A STOP command also copies the last-listed
 * silent log entry into the file manager's directory before the pilot goes IDLE and is
 * unregistered.
 */
package com.sec.imslogger.modules.pilots;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Messenger;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.modules.Constants;
import com.sec.imslogger.modules.ICommandState;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IPilotExecutor;
import com.sec.imslogger.modules.interfaces.IPilotLife;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.util.ImsLog;
import com.sec.imslogger.util.OemCommands;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**************************************************************************************************
 * Class in order to execute Silent Log
 *
 **************************************************************************************************/
public class SlientLogPilot extends PilotBase implements IPilotExecutor {
    private final static String TAG = SlientLogPilot.class.getSimpleName() + "$_rapis";

    final IServiceStateManager mStateManager;
    final OemCommands mOem;
    final IFileManager mFileManager;
    Messenger mPhoneMessenger;
    final SharedPreferences mSharedPref;
    final Context mContext;
    final Constants mConstants;
    final String mInterfaceName;
    String mLatestFileName;

    /**
     * Static handle set by every constructor call, so the worker thread acts on the most recently
     * built instance, which need not be the one whose execute was called.
     */
    static SlientLogPilot mInstance;

    @Inject
    public SlientLogPilot() {
        ImsLog.logD(TAG, "SlientLogPilot()");

        Injector injector      = ImsLoggerApplication.getInjector();
        mStateManager          = injector.getInstance(IServiceStateManager.class);
        mOem                   = injector.getInstance(OemCommands.class);
        mFileManager           = injector.getInstance(IFileManager.class);
        mSharedPref            = injector.getInstance(SharedPreferences.class);
        mContext               = injector.getInstance(Context.class);
        mConstants             = injector.getInstance(Constants.class);
        // Read once here, so a later preference change does not reach this instance; when the
        // preference is missing, the default "None" is later sent lowercased as "none".
        mInterfaceName         = mSharedPref.getString((mConstants.getPreferenceUri(Constants.PreferenceUris.CP_INTERFACE)), "None");
        mInstance            = this;

        // Registration has to happen here because the worker returns without doing anything when
        // isExistPilot fails for mInstance.
        addPilot(this);
    }

    @Override
    IPilot.PilotType getPilotType() {
        return IPilot.PilotType.SLIENTLOG;
    }

    @Override
    IPilotLife.PilotLife getPilotLife() {
        return super.getPilotLife();
    }

    @Override
    public void execute(final ICommandState.CommandState cmd) {
        ImsLog.logD(TAG, "execute with " + cmd);

        // Each call starts its own thread, so the caller is not held for the fixed wait below.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops early once the pilot has been removed, for example by an earlier STOP, so
                // no state change or intent is sent.
                if (false == isExistPilot(SlientLogPilot.mInstance))
                    return;
                mStateManager.changeState(IServiceStateManager.ServiceState.BLOCKED);

                Intent slientLog = new Intent();
                slientLog.setClassName(
                        "com.sec.modem.settings", "com.sec.modem.settings.cplogging.SilentLogService");
                slientLog.putExtra("modem_profile",
                        SlientLogPilot.this.mInterfaceName.toLowerCase());
                // The same action value is sent for both START and STOP; the command only decides
                // what happens after the wait.
                slientLog.putExtra("action", 2);
                SlientLogPilot.this.mContext.startService(slientLog);
                try {
                    // Fixed 7000 ms pause after starting the service; an interrupt is only logged,
                    // and the code falls through to the life change.
                    Thread.sleep(7000);
                } catch (InterruptedException e) {
                    ImsLog.logE(TAG, "InterruptedException: " + e.getMessage());
                }

                switch (cmd) {
                    case START:
                        changePilotLife(SlientLogPilot.mInstance, IPilotLife.PilotLife.RUNNING);
                        break;
                    case STOP:
                        // The copy runs on this thread and finishes before the life becomes IDLE
                        // and the pilot is removed.
                        CopySilentLogsToTartgetDir();
                        changePilotLife(SlientLogPilot.mInstance, IPilotLife.PilotLife.IDLE);
                        removePilot(SlientLogPilot.mInstance);
                        break;
                    default:
                        ImsLog.logI(TAG, "Unexpected cmd handle:" + String.valueOf(cmd));
                        break;
                }
            }
        });
        worker.start();
    }

    /**
     * Takes the last name in the array returned by dir.list() and copies that entry; a missing
     * directory, an empty directory or a null listing means nothing is copied.
     */
    private void CopySilentLogsToTartgetDir() {
        String directoryPath = mConstants.getPath(Constants.Paths.SLIENTLOG);
        File dir = new File(directoryPath);
        String latestFileName = "";
        if (dir.exists() && dir.isDirectory()) {
            String[] arrFiles = dir.list();
            if (arrFiles != null && arrFiles.length > 0) {
                ImsLog.logD(TAG, "latestFileName = " + arrFiles[arrFiles.length-1]);
                latestFileName = arrFiles[arrFiles.length-1];
            }
            if (!latestFileName.isEmpty())
                copyDirectory(new File(mConstants.getPath(Constants.Paths.SLIENTLOG)+latestFileName), new File(mFileManager.getDirectory()));
            return;
        }
        ImsLog.logE(TAG, "couldn't find file path for silent logs");
    }

    /**
     * Copies recursively: each directory child is copied under the same name in the target, and
     * each file is streamed in 1024-byte chunks. An exception is logged for that file and the walk
     * continues.
     */
    private void copyDirectory(File sourceLocation , File targetLocation)
    {
        if (sourceLocation.isDirectory()) {
            String[] children = sourceLocation.list();
            for (int i=0; i<children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
            }
        } else {
            InputStream in = null;
            OutputStream out = null;

            try {
                in = new FileInputStream(sourceLocation);
                out = new FileOutputStream(targetLocation);

                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0){
                    out.write(buf, 0, len);
                }
            } catch (Exception e) {
                ImsLog.logE(TAG, "Exception: " + e.getMessage());
            } finally {
                try {
                    if (in != null)
                        in.close();
                    if (out != null)
                        out.close();
                } catch (IOException ioe) {
                    ImsLog.logE(TAG, "IOException: " + ioe.getMessage());
                }
            }
        }
    }

    /**
     * Used for printing pilot state
     *
     * @return state info string of this pilot
     */
    @Override
    public String toString() {
        // Reports the type together with the life value read through getPilotLife.
        StringBuilder sb = new StringBuilder();
        sb.append("PilotType: ").append(getPilotType()).
                append(" PilotLife: ").append(getPilotLife());
        return sb.toString();
    }
}
