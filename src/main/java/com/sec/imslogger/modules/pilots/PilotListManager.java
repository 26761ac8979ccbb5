/*
 * Registry with one pilot per PilotType, keyed by the enum ordinal in a SparseArray and shared
 * through a lazily created singleton. checkList runs after removals and lifecycle changes. It sets
 * IServiceStateManager to STOPPED when only an idle logcat pilot is left, and to STARTED when
 * logcat is registered and every pilot is running.
 */
package com.sec.imslogger.modules.pilots;

import android.util.SparseArray;

import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IPilotLife;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.util.ImsLog;

public class PilotListManager {
    private static final String TAG = PilotListManager.class.getSimpleName() + "$_rapis";
    static PilotListManager mInstance;

    SparseArray<PilotBase> mPilotList;
    IServiceStateManager mServiceStateManager;

    public PilotListManager() {
        mPilotList = new SparseArray<>();
        mServiceStateManager = ImsLoggerApplication.getInjector().getInstance(IServiceStateManager.class);
    }

    /**
     * Created on the first call; later callers get the same instance.
     */
    public static PilotListManager getInstance() {
        if (mInstance == null) {
            mInstance = new PilotListManager();
        }

        return mInstance;
    }

    /**
     * put replaces any pilot already in this type's slot. Unlike remove, add does not call
     * checkList.
     */
    public void add(PilotBase pilot) {
        mPilotList.put(pilot.getPilotType().ordinal(), pilot);
        ImsLog.logD(TAG, pilot + " is added and pilot size = " + mPilotList.size());
    }

    /**
     * Removes whatever pilot holds this type's slot, then recomputes the service state.
     */
    public void remove(PilotBase pilot) {
        mPilotList.remove(pilot.getPilotType().ordinal());
        ImsLog.logD(TAG, pilot + " is removed and current pilot size = " + mPilotList.size());
        checkList();
    }

    public boolean exist(PilotBase pilot) {
        return (mPilotList.get(pilot.getPilotType().ordinal())) != null;
    }

    public SparseArray<PilotBase> getPilotList() {
        return mPilotList;
    }

    public PilotBase getPilot(IPilot.PilotType pilotType) {
        return mPilotList.get(pilotType.ordinal());
    }

    public void checkList() {
        int currentIdleCount = 0, currentRunningCount = 0, currentInProgressCount = 0;
        ImsLog.logD(TAG, "Pilot = " + mPilotList.toString());


        // Once the service is STOPPED, this method makes no change, so it never moves the service
        // out of STOPPED.
        if (mServiceStateManager.getState() == IServiceStateManager.ServiceState.STOPPED) {
            ImsLog.logD(TAG, "ignore request");
            return;
        }

        // counting pilot's status
        for (int key, count = 0; count < mPilotList.size(); count++) {
            key = mPilotList.keyAt(count);

            PilotBase pilot = mPilotList.get(key);
            if (pilot != null) {
                if (pilot.getPilotLife() == IPilotLife.PilotLife.IDLE) {
                    currentIdleCount++;
                } else if (pilot.getPilotLife() == IPilotLife.PilotLife.INPROGRESS) {
                    currentInProgressCount++;
                } else {
                    currentRunningCount++;
                }
            }
        }

        PilotBase logcatPilot = mPilotList.get(IPilot.PilotType.LOGCAT.ordinal());
        // all IDLE or running
        if ((logcatPilot != null && 1 == mPilotList.size()) && // only exist logcat pilot
                (logcatPilot.getPilotLife() == IPilotLife.PilotLife.IDLE)) { // pilot is idle
            mServiceStateManager.changeState(IServiceStateManager.ServiceState.STOPPED);
            mServiceStateManager.checkServiceLife();
        } else if (mPilotList.get(IPilot.PilotType.LOGCAT.ordinal()) != null &&
                   (currentRunningCount == mPilotList.size())) {
            mServiceStateManager.changeState(IServiceStateManager.ServiceState.STARTED);
        }
    }
}
