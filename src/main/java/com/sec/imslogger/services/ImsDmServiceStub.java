/*
 * Receives diagnostic data over a binder interface and hands it to the diagnostic manager taken
 * from the application injector. onTransact reads one value from the incoming parcel and posts it
 * to a handler, so the manager calls run on that handler's thread rather than on the binder
 * thread. SIP-coded transactions carry a Bundle whose "notifyType" picks the handler case. Every
 * other code is treated as a framework Intent and dispatched by its "DebugInfoType" extra. One
 * shared instance is created lazily through synchronized static methods.
 */
package com.sec.imslogger.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.modules.interfaces.IEventInfo;
import com.sec.imslogger.modules.interfaces.IImsDiagnosticManager;
import com.sec.imslogger.util.ImsLog;

public class ImsDmServiceStub extends IImsDmService.Stub implements IEventInfo {
    static final private String TAG = ImsDmServiceStub.class.getSimpleName() + "_rapis";
    /**
     * Shared instance, created on the first call to createDmService or getInstance and reused
     * after that.
     */
    private static ImsDmServiceStub sInstance = null;

    IImsDiagnosticManager mDiagnosticManager = null;

    /**
     * The handler uses these as message codes. onTransact also compares the incoming transaction
     * code against DM_SIP.
     */
    private final int DM_SIP = 0;
    private final int DM_HTTP = 1;
    private final int DM_EVENT = 2;
    private final int DM_EVENT_FROM_FW = 3;

    public ImsDmServiceStub() {
        mDiagnosticManager = ImsLoggerApplication.getInjector().getInstance(IImsDiagnosticManager.class);
    }

    public static synchronized ImsDmServiceStub createDmService() {
        ImsLog.logD(TAG, "createDmService.");

        if (sInstance == null)
            sInstance = new ImsDmServiceStub();

        return sInstance;
    }


    public static synchronized ImsDmServiceStub getInstance() {
        return createDmService();
    }

    /**
     * Maps "DebugInfoType" to one manager call. Type 3 is only logged and discarded. A missing
     * extra gives -1, and it falls to the default log, as do 12, 13 and 16.
     */
    private void handleIntentMessage(Intent i) {

        int mDebugInfoType = i.getIntExtra("DebugInfoType", -1);

        switch (mDebugInfoType) {
            case 0:
                mDiagnosticManager.setParameter(i);
                break;
            case 1:
                mDiagnosticManager.notify(i);
                break;
            case 2:
                mDiagnosticManager.handleFailedEvent(i);
                break;
            case 3:
                ImsLog.logE(TAG, "discard this event: " + mDebugInfoType);
                break;
            case 4:
                mDiagnosticManager.addNetworkInfoEvents(i);
                break;
            case 5:
                mDiagnosticManager.addVoPsIndicationEvents(i);
                break;
            case 6:
                mDiagnosticManager.addPcoInfoEvents(i);
                break;
            case 7:
                mDiagnosticManager.addServiceStateEvents(i);
                break;
            case 8:
                mDiagnosticManager.addIMSPDNEvents(i);
                break;
            case 9:
                mDiagnosticManager.addAPCSEvents(i);
                break;
            case 10:
                mDiagnosticManager.addAPCSXml(i);
                break;
            case 11:
                mDiagnosticManager.addDedicatedBearerQosEvents(i);
                break;
            case 14:
                mDiagnosticManager.addSimDataEvent(i);
                break;
            case 15:
                mDiagnosticManager.handleImsConfigEvent(i);
                break;
            case 17:
                mDiagnosticManager.handleRegistrationEvent(i);
                break;
            case 18:
                mDiagnosticManager.handleNotifyCallStatus(i);
                break;
            default:
                ImsLog.logE(TAG, "unexpected handle with " + mDebugInfoType);
                break;
        }

        // Runs after every type, including the discarded and unknown ones.
        mDiagnosticManager.updateSimData(i);
    }


    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the stub. Posted messages are handled there one at a time, in order.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String objectName = (msg.obj != null ? msg.obj.getClass().getSimpleName() : "null");
            ImsLog.logD(TAG, "handleMessage() msg.what[" + msg.what + "]" + "msg.obj[" + objectName + "]");

            // Messages without a payload are dropped after logging, since every case below casts
            // msg.obj.
            if (msg.obj == null) {
                return;
            }

            switch (msg.what) {
                // SIP and HTTP share one path. The bundle fields are copied into a fresh Intent
                // under renamed keys, for example "localIp" becomes "LocalAddr" and "message"
                // becomes "SipMsg".
                case DM_SIP:
                case DM_HTTP: {
                    Bundle b = (Bundle) msg.obj;
                    Intent sipi = new Intent();
                    sipi.putExtra("SipType", b.getInt("msgType"));
                    sipi.putExtra("Direction", b.getInt("direction"));
                    sipi.putExtra("Timestamp", b.getString("timestamp"));
                    sipi.putExtra("LocalAddr", b.getString("localIp"));
                    sipi.putExtra("RemoteAddr", b.getString("remoteIp"));
                    sipi.putExtra("SipMsg", b.getString("message"));
                    sipi.putExtra("notifyType", b.getInt("notifyType"));
                    mDiagnosticManager.notify(sipi);
                }
                break;

                // Reached when a SIP-coded transaction carries notifyType 2. The bundle is passed
                // on unchanged.
                case DM_EVENT:
                    mDiagnosticManager.stackEventNotify((Bundle) msg.obj);
                    break;

                case DM_EVENT_FROM_FW:
                    handleIntentMessage((Intent) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        Message msg;


        // Worked example: code 0 with a bundle whose notifyType is 2 posts what=2 and ends in
        // stackEventNotify. A notifyType of 0 or 1 takes the SIP/HTTP path, and a missing key also
        // gives 0. Any other code posts what=3 with whatever readValue returned, and the handler
        // casts that to Intent.
        if (code == DM_SIP) {
            Bundle b = (Bundle) data.readValue(null);
            int notifyType = b.getInt("notifyType");
            msg = mHandler.obtainMessage(notifyType, b);
            mHandler.sendMessage(msg);
        } else {
            msg = mHandler.obtainMessage(DM_EVENT_FROM_FW, data.readValue(null));
            mHandler.sendMessage(msg);
        }

        // Returns true for every code and never calls the superclass. Because of this, the
        // generated stub dispatch, including notifyEvent below, is not reached from a binder call,
        // and reply is never written.
        return true;
    }

    @Override
    public int notifyEvent() throws RemoteException {
        return 0;
    }

}
