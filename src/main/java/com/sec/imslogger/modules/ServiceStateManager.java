/*
 * Tracks the logging service's lifecycle as one current state object, with one inner class per
 * ServiceState value. changeState builds a fresh state object, and that object's constructor does
 * the transition's side effects: it updates the notification, sends query messages and broadcasts,
 * and calls the repeater and limiter. getState, getTime and toString all delegate to the current
 * state, and the state replaced by the last transition is kept in mPreviousServiceState.
 * checkServiceLife works separately: when the stage's service life is KILL and repeating is
 * disabled, it schedules a delayed finish broadcast on the query handler.
 */
package com.sec.imslogger.modules;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.android.internal.util.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.CustomRemoteViews;
import com.sec.imslogger.modules.interfaces.ILimiter;
import com.sec.imslogger.modules.interfaces.ILoggingServiceState;
import com.sec.imslogger.modules.interfaces.IQuery;
import com.sec.imslogger.modules.interfaces.IRepeater;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

@Singleton
public class ServiceStateManager implements IServiceStateManager {

    private static final String TAG = ServiceStateManager.class.getSimpleName() + "_rapis";

    private final CustomRemoteViews mCustomRemoteViews;
    private final Context mContext;
    private final IQuery mQueryHandler;
    private final IRepeater mRepeater;
    private final IStageSpecific mStageSpecific;
    private final Constants mConstants;
    
    /**
     * A BootedState is created here, before the constructor body runs; its constructor only logs
     * and reads no injected field, so it works while those fields are still null.
     */
    private ILoggingServiceState mCurrentServiceState = new BootedState();
    /**
     * This is the same BootedState instance; the constructor later replaces the current state, but
     * this field keeps the BootedState until changeState runs.
     */
    private ILoggingServiceState mPreviousServiceState = mCurrentServiceState;
    private final SharedPreferences mSharedPreferences;
    private final ILimiter mLimiter;

    @Inject
    public ServiceStateManager(CustomRemoteViews customviews, Context context, IQuery query,
            IRepeater repeater, IStageSpecific stageSpecific, Constants constants, SharedPreferences sharedPreference, ILimiter limiter) {

        Preconditions.checkNotNull(customviews, "customviews can not be NULL");
        Preconditions.checkNotNull(context, "context can not be NULL");

        ImsLog.logD(TAG, "ServiceStateManager()");

        mCustomRemoteViews = customviews;
        mContext = context;
        mQueryHandler = query;
        mRepeater = repeater;
        mStageSpecific = stageSpecific;
        mConstants = constants;
        mSharedPreferences = sharedPreference;
        mLimiter = limiter;
        
        // This must stay after every field assignment, because the StoppedState constructor uses
        // mCustomRemoteViews, mRepeater and mLimiter and would fail on null. As a result,
        // construction alone updates the notification to STOPPED, calls tryRepeat(STOPPED) and
        // clears the limiter.
        mCurrentServiceState = new StoppedState();
    }

    @Override
    public ServiceState getState() {
        return mCurrentServiceState.getState();
    }

    @Override
    public long getTime() {
        return mCurrentServiceState.getTime();
    }

    @Override
    public void changeState(ServiceState state) {

        // Repeating the current state is a no-op, so a state's side effects never run twice in a
        // row; for example, a second changeState(STARTED) sends no second success message,
        // tryRepeat or watch.
        if (mCurrentServiceState.getState() == state) {
            ImsLog.logD(TAG, "requested state[" + state + "] is same with previous. this request will be ignored.");
            return;
        }

        ILoggingServiceState new_state;

        switch (state) {
            case BOOTED:
                new_state = new BootedState();
                break;
            case STARTING:
                new_state = new StartingState();
                break;
            case STARTED:
                new_state = new StartedState();
                break;
            case RUNNING:
                new_state = new RunningState();
                break;
            case STOPPED:
                new_state = new StoppedState();
                break;
            case DUMPED:
                new_state = new DumpedState();
                break;
            case BLOCKED:
                new_state = new BlockedState();
                break;
            // An unmatched value only logs, and both the current and previous states stay
            // unchanged.
            default:
                ImsLog.logE(TAG, "couldn't change service state. Unexcepted handle state: " + state);
                return;
        }

        // The previous state is recorded only after the new state's constructor has already run
        // its side effects.
        mPreviousServiceState = mCurrentServiceState;
        mCurrentServiceState = new_state;

        ImsLog.logD(TAG, "changed service state [" + mPreviousServiceState + "] -> ["
                + mCurrentServiceState + "]");
    }

    /**
     * Entered on BLOCKED; it shows the blocked notification.
     */
    class BlockedState implements ILoggingServiceState {
        
        /**
         * This is fixed at creation as elapsed realtime plus 7 s; for example, a state created at
         * elapsed 100000 ms reports 107000 ms.
         */
        private final long mTime = SystemClock.elapsedRealtime() + 7000L;
        
        public BlockedState() {
            ImsLog.logI(TAG, "BlockedState()");

            // update notification bar image.
            mCustomRemoteViews.updateNotification(ServiceState.BLOCKED);
        }

        @Override
        public ServiceState getState() {
            return ServiceState.BLOCKED;
        }

        @Override
        public long getTime() {
            return mTime;
        }
    }
    
    class BootedState implements ILoggingServiceState {
        
        public BootedState() {
            ImsLog.logI(TAG, "BootedState()");
        }

        @Override
        public ServiceState getState() {
            return ServiceState.BOOTED;
        }

        /**
         * Booted and dumped states report 0 rather than a clock value.
         */
        @Override
        public long getTime() {
            return 0;
        }
    }

    class DumpedState implements ILoggingServiceState {

        public DumpedState() {
            ImsLog.logI(TAG, "DumpedState()");

            // update notification bar image.
            mCustomRemoteViews.updateNotification(ServiceState.DUMPED);
            
            // The dumped state also broadcasts the UPDATE action, as the handler does when a
            // dumpstate completes.
            mContext.sendBroadcast(new Intent(mConstants.getActionUri(Constants.ActionUris.UPDATE)));
        }

        @Override
        public ServiceState getState() {
            return ServiceState.DUMPED;
        }

        @Override
        public long getTime() {
            return 0;
        }
    }

    class RunningState implements ILoggingServiceState {

        public RunningState() {
            ImsLog.logI(TAG, "RunningState()");

            // update notification bar image.
            mCustomRemoteViews.updateNotification(ServiceState.RUNNING);
        }

        @Override
        public ServiceState getState() {
            return ServiceState.RUNNING;
        }

        /**
         * Running, starting and stopped states return the clock at each call, not the moment they
         * were entered.
         */
        @Override
        public long getTime() {
            return SystemClock.elapsedRealtime();
        }
    }

    class StartedState implements ILoggingServiceState {
        
        /**
         * The started state captures its entry time once, unlike the running state.
         */
        private final long mTime = SystemClock.elapsedRealtime();
        
        public StartedState() {
            ImsLog.logI(TAG, "StartedState()");

            // update notification bar image.
            mCustomRemoteViews.updateNotification(ServiceState.STARTED);

            // report successful start of logging.
            mQueryHandler.getHandler().sendEmptyMessage(IQuery.QUERY_START_LOGGING_SUCCESS);
            
            // After reporting success, it gives the repeater the STARTED state and then starts the
            // limiter's watch for STARTED, in that order.
            mRepeater.tryRepeat(getState());
            
            mLimiter.watch(ServiceState.STARTED);
        }

        @Override
        public ServiceState getState() {
            return ServiceState.STARTED;
        }

        @Override
        public long getTime() {
            return mTime;
        }
    }

    class StartingState implements ILoggingServiceState {

        public StartingState() {
            ImsLog.logI(TAG, "StartingState()");

            // update notification bar image.
            mCustomRemoteViews.updateNotification(ServiceState.STARTING);
        }

        @Override
        public ServiceState getState() {
            return ServiceState.STARTING;
        }

        @Override
        public long getTime() {
            return SystemClock.elapsedRealtime();
        }
    }

    class StoppedState implements ILoggingServiceState {

        public StoppedState() {
            ImsLog.logI(TAG, "StoppedState()");

            // update notification bar image.
            mCustomRemoteViews.updateNotification(ServiceState.STOPPED);

            // The repeater is told about STOPPED before the limiter is cleared.
            mRepeater.tryRepeat(getState());
            
            // clear all notification and limited time.
            mLimiter.clear();
        }

        @Override
        public ServiceState getState() {
            return ServiceState.STOPPED;
        }

        @Override
        public long getTime() {
            return SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void checkServiceLife() {
        // Both conditions must hold; with any other service life, or with the repeater not
        // DISABLED, nothing is scheduled.
        IStageSpecific.ServiceLife mode = mStageSpecific.getServiceLife();
        if (mode == IStageSpecific.ServiceLife.KILL
                && mRepeater.getState() == IRepeater.State.DISABLED) {
            // if there is no repeat logging and service life is kill, send broadcast massage to finish logger lately.
            mQueryHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRepeater.cancelRepeat();

                    // notify that the time to finish has come
                    try {
                        // The PendingIntent uses request code 0 and flags 0, and wraps an implicit
                        // broadcast of the FINISH action.
                        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, new Intent(mConstants.getActionUri(Constants.ActionUris.FINISH)), 0);
                        pi.send();
                        ImsLog.logD(TAG, "send pendingIntent:" + pi);
                    } catch (PendingIntent.CanceledException e) {
                        ImsLog.logE(TAG, "CanceledException: " + e.getMessage());
                    }
                }
            }, 50);
        }
    }

    @Override
    public String toString() {
        // This gives only the current state's enum name, such as "RUNNING".
        return mCurrentServiceState.getState().toString();
    }
}
