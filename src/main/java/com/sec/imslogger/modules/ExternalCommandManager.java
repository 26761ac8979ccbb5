/*
 * Queues externally requested logging start and stop commands and carries them out on the main
 * thread against a registered LoggingService. registerCommand refuses a command whose type is
 * already queued and tells the UI handler with QUERY_EXECUTE_EXTERNAL_COMMAND_FAIL; otherwise it
 * enqueues the command and posts executeRunnalbe to a main-looper Handler. Each run of
 * executeCommand takes at most one command, and only while a service is registered. For that
 * reason registerService posts one run per waiting command, and unRegisterService discards the
 * queue.
 */
package com.sec.imslogger.modules;

import android.content.Context;
import android.os.Handler;
import android.os.SystemProperties;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.modules.interfaces.IExternalCommandManager;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.modules.interfaces.IQuery;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.services.LoggingService;
import com.sec.imslogger.util.ImsLog;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

@Singleton
public class ExternalCommandManager implements IExternalCommandManager {

    private static final String TAG = ExternalCommandManager.class.getSimpleName()
            + Constants.LOG_KEYWORD;

    Context mContext;

    final IFileManager mFileManager;

    final Handler mHandler;

    LoggingService mLoggingService;

    final UIEventHandler mUIEventHandler;

    /**
     * Holds at most two commands; add throws IllegalStateException once full, and the type check
     * in registerCommand allows one queued command per type.
     */
    final BlockingQueue<ExternalCommandType> mCommandQueue = new ArrayBlockingQueue<ExternalCommandType>(2);

    static ExternalCommandManager mMe;

    @Inject
    public ExternalCommandManager(Context context, IFileManager fileManager,
            UIEventHandler uiHandler) {
        ImsLog.logD(TAG, "ExternalCommandManager()");
        mContext = context;
        mFileManager = fileManager;
        // Bound to the main looper, so every posted executeCommand runs on the main thread,
        // whichever thread called registerCommand.
        mHandler = new Handler(mContext.getMainLooper());
        mUIEventHandler = uiHandler;
    }

    void executeCommand() {
        boolean executed = false;
        // Without a registered service, nothing is dequeued. Commands wait until registerService
        // posts one run for each queued command.
        if (mLoggingService != null) {
            ExternalCommandType command = mCommandQueue.poll();
            ImsLog.logD(TAG, "deQueued " + command);
            if (command == null)
                return;
            switch (command.getCommandType()) {
                case ACTION_START: {
                    // A start proceeds only from BOOTED or STOPPED; any other state logs an error
                    // and leaves executed false.
                    IServiceStateManager.ServiceState state = mLoggingService.getStubInstance().getServiceState();
                    if (state == IServiceStateManager.ServiceState.BOOTED
                            || state == IServiceStateManager.ServiceState.STOPPED) {
                        mFileManager.changeOneTimeDirectory(command.getDirName());
                        executed = mLoggingService.loggingStart(false);
                        // The property changes only on success: "1" after a successful start, "0"
                        // after a successful stop.
                        if (executed)
                            SystemProperties.set("sys.isimsloggingrunning", "1");
                    } else
                    {
                        ImsLog.logE(TAG, "logging has been already started");
                    }
                    break;
                }
                case ACTION_STOP: {
                    executed = mLoggingService.loggingStop();
                    if (executed)
                        SystemProperties.set("sys.isimsloggingrunning", "0");
                    break;
                }
                default:
                    ImsLog.logE(TAG, "Unexpected handle: " + command);
                    break;
            }
            ImsLog.logD(TAG, "executed " + command + " command with " + executed);
        }

    }

    @Override
    public boolean registerCommand(ExternalCommandType command) {
        Iterator<ExternalCommandType> i = mCommandQueue.iterator();
        while (i.hasNext()) {
            ExternalCommandType queued = i.next();
            // Duplicates are judged by type alone, ignoring dirName: with a START for dir "a"
            // queued, a START for dir "b" is refused.
            if (queued.getCommandType() == command.getCommandType()) {
                ImsLog.logD(TAG, command + " already queued.");
                mUIEventHandler.getHandler().sendEmptyMessage(IQuery.QUERY_EXECUTE_EXTERNAL_COMMAND_FAIL);
                return false;
            }
        }

        mCommandQueue.add(command);
        ImsLog.logD(TAG, command + " queued with size " + mCommandQueue.size());
        notifyCommand();
        return true;
    }

    /**
     * One Runnable is shared by all posts; the Handler queues each post separately, so posting it
     * three times gives three runs.
     */
    Runnable executeRunnalbe = new Runnable() {
        @Override
        public void run() {
            executeCommand();
        }
    };

    @Override
    public void registerService(LoggingService service) {
        ImsLog.logD(TAG, "registered LoggingService[" + service + "]");
        mLoggingService = service;
        // Each run dequeues one command, so every command queued meanwhile gets its own run.
        for (int n = mCommandQueue.size(); n > 0; n--) {
            notifyCommand();
        }
    }

    @Override
    public void unRegisterService()
    {
        ImsLog.logD(TAG, "unRegisterService");
        // Runs already posted stay on the Handler, but they find mLoggingService null and return
        // without polling.
        mCommandQueue.clear();
        mLoggingService = null;
    }

    void notifyCommand() {
        // A zero delay still goes through the message queue, so the command never runs inside the
        // caller's registerCommand or registerService call.
        mHandler.postDelayed(executeRunnalbe, 0);
    }
}
