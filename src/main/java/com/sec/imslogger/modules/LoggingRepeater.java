/*
 * Watches the logging directory for new log files while logging runs and, once the directory grows
 * past a size limit set by the repeat-count preference, posts a delayed broadcast of the REPEAT
 * action. tryRepeat drives it: a STARTED state with a nonzero count replaces any earlier observer
 * and marks the repeater ENABLED, and a STOPPED state while ENABLED runs one size check.
 * cancelRepeat turns it off and drops the observer. mState and mLoggingObserver are shared by
 * these calls and by the observer callback, which FileObserver delivers on its own thread.
 */
package com.sec.imslogger.modules;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.FileObserver;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.modules.interfaces.IRepeater;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.util.ImsLog;

import java.io.File;

@Singleton
public class LoggingRepeater implements IRepeater {
    private static final String TAG = LoggingRepeater.class.getSimpleName() + "_rapis";
    /**
     * Becomes ENABLED only in tryRepeat with a STARTED state and a nonzero count, and DISABLED
     * only in cancelRepeat; the STOPPED branch checks it before measuring.
     */
    IRepeater.State mState = IRepeater.State.DISABLED;
    /**
     * At most one observer is held; each STARTED call replaces it and cancelRepeat clears it.
     */
    private LoggingObserver mLoggingObserver = null;

    final Context mContext;
    final SharedPreferences mSharedPref;
    final UIEventHandler mHandler;
    final IServiceStateManager mServiceStateManager;
    final Constants mConstants;
    final IFileManager mFileManager;

    @Inject
    public LoggingRepeater(Context ctx, SharedPreferences sp, UIEventHandler handler,
            IServiceStateManager stateManager, Constants constants, IFileManager fileManager) {
        ImsLog.logD(TAG, "LoggingRepeater()");
        mContext = ctx;
        mSharedPref = sp;
        mHandler = handler;
        mServiceStateManager = stateManager;
        mConstants = constants;
        mFileManager = fileManager;
    }

    public IRepeater.State getState() {
        return mState;
    }

    public void tryRepeat(IServiceStateManager.ServiceState state) {
        ImsLog.logD(TAG, "tryRepeat with " + state);

        if (state == IServiceStateManager.ServiceState.STARTED) {
            // The count defaults to 2 when the preference is missing; only exactly 0 skips setup
            // here.
            int repeatLogCount = mSharedPref.getInt(
                    mConstants.getPreferenceUri(Constants.PreferenceUris.REPEAT_LOG_COUNT), 2);

            ImsLog.logD(TAG, "tryRepeat with " + repeatLogCount);

            if (repeatLogCount != 0) {
                // Stopping the old observer first keeps two observers from watching the same
                // directory and posting twice per file.
                if (mLoggingObserver != null) {
                    mLoggingObserver.stopWatching();
                }

                // With no directory no observer is made, yet the state still becomes ENABLED, so a
                // later STOPPED still runs the size check.
                if (!TextUtils.isEmpty(mFileManager.getDirectory())) {
                    mLoggingObserver = new LoggingObserver(mFileManager.getDirectory(),
                            FileObserver.CREATE);
                    mLoggingObserver.startWatching();
                }

                mState = IRepeater.State.ENABLED;
            }
        } else if (state == IServiceStateManager.ServiceState.STOPPED
                && mState == IRepeater.State.ENABLED) {
            checkLogSize();
        }
    }

    private void checkLogSize() {
        int repeatLogCount = mSharedPref.getInt(
                mConstants.getPreferenceUri(Constants.PreferenceUris.REPEAT_LOG_COUNT), 2);
        long dirSize = mFileManager.getDirSize(mFileManager.getDirectory());
        // Example: with a count of 3 the limit is three LOGGING_SIZE kilobyte units in bytes, less
        // one megabyte.
        long dirSizeLimit = repeatLogCount * Constants.LOGGING_SIZE * Constants.KILOBYTE - Constants.MEGABYTE; // KB --> Byte, - 1M

        // Reaching the limit posts one repeat broadcast per check. Nothing is recorded, so every
        // later check that finds the directory still over the limit posts again. A count of 0
        // gives a negative limit, which turns repeating off.
        if (dirSizeLimit > 0 && dirSize >= dirSizeLimit) {
            ImsLog.logD(TAG, "checkLogSize reach Limit " + mFileManager.getDirectory() + " size is "
                    + dirSize);
            sendRepeatIntent();
        }
    }

    private void sendRepeatIntent() {
        // Posting to the UI handler runs the broadcast on that handler's thread even when the
        // observer thread asked for it, after a 100 ms delay.
        mHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Request code 0 and flags 0 make each call resolve the same broadcast for
                    // this action; a cancelled intent is only logged.
                    PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, new Intent(
                            mConstants.getActionUri(Constants.ActionUris.REPEAT)), 0);
                    pi.send();
                    ImsLog.logD(TAG, "send pendingIntent:" + pi);
                } catch (PendingIntent.CanceledException e) {
                    ImsLog.logE(TAG, "CanceledException: " + e.getMessage());
                }
            }
        }, 100);
    }

    public void cancelRepeat() {
        ImsLog.logD(TAG, "cancelRepeat");
        mState = IRepeater.State.DISABLED;
        if (mLoggingObserver != null) {
            mLoggingObserver.stopWatching();
            // Clearing the reference means a later tryRepeat has no old observer to stop.
            mLoggingObserver = null;
        }
    }

    /**
     * Inner class, so its callback reads the outer file manager and calls the outer size check; it
     * is registered with the CREATE mask only.
     */
    class LoggingObserver extends FileObserver {

        public LoggingObserver(String path, int mask) {
            super(path, mask);
        }

        @Override
        public void onEvent(int event, String path) {
            ImsLog.logD(TAG, "LoggingObserver_onEvent() event = " + event + ", path = " + path);

            // The event is a bitmask, so CREATE is tested by bit rather than by equality.
            if ((event & FileObserver.CREATE) != 0) {
                // ignore only flexible debugging file.(*.txt) delta folder(*/*.pcap)
                if (TextUtils.isEmpty(path) || path.endsWith(".txt") || path.endsWith(".pcap")) {
                    ImsLog.logD(TAG, "LoggingObserver ignore non-log file");
                    return;
                }

                // stability test check size
                File bin = new File(Environment.getExternalStorageDirectory().toString()
                        + "/memory/test.bin");
                if (bin != null && bin.exists()) {
                    ImsLog.logD(TAG, "During stability test check size");
                    long baseDirSize = mFileManager.getBaseDirSize();
                    while (baseDirSize > 1900 * Constants.MEGABYTE) { // 1900M
                        ImsLog.logD(TAG, "baseDirSize : " + baseDirSize);
                        ImsLog.logD(TAG, "remove older logs");
                        mFileManager.deleteOldLogs(mFileManager.getBaseDir());
                        baseDirSize = mFileManager.getBaseDirSize();
                    }
                }

                // Every accepted new file leads to a size check, which may post a repeat
                // broadcast.
                checkLogSize();
            }
        }
    }
}
