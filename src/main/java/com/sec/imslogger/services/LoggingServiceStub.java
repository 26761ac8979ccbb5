/*
 * Exposes IMS logging control as a binder service whose remote calls are turned into work on a
 * separate business thread. Each public command logs, may update the shared service state
 * synchronously, and then hands a runnable to the business executor, which later starts, stops or
 * clears the pilots. The service state manager is the one piece of state shared between the
 * calling thread and the queued work: the stop call writes it before queuing, and the restart
 * runnable reads it when it runs to decide what to do. Because all pilot work is queued, every
 * command returns before its effect has happened.
 */
package com.sec.imslogger.services;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.google.inject.Injector;
import com.sec.imslogger.modules.ICommandState;
import com.sec.imslogger.modules.ServiceStateManager;
import com.sec.imslogger.modules.UIEventHandler;
import com.sec.imslogger.modules.interfaces.IBusinessExecutor;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IRepeater;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

/**
 * Extending the generated ILoggingService.Stub makes each overridden method reachable from other
 * processes, so these methods run on binder threads rather than the business thread that drives
 * the pilots.
 */
public class LoggingServiceStub extends ILoggingService.Stub implements ICommandState{

    /**
     * The class's simple name is kept in the tag so its log lines can be filtered apart from other
     * components.
     */
    private static final String TAG = LoggingServiceStub.class.getSimpleName() + "$_rapis";
    private final IBusinessExecutor mBusinessExecutor;
    private final ServiceStateManager mServiceStateManager;
    private final Context mContext;
    private final IStageSpecific mStageSpecific;
    private final IPilot mPilots;
    private final IRepeater mRepeater;
    private final UIEventHandler mEventHandler;

    /**
     * Every collaborator is fetched once from the injector and held in a final field, so the
     * object graph is fixed for the life of the stub. The stage-specific instance is logged here,
     * which dereferences it at construction time.
     */
    public LoggingServiceStub(Injector injector) {
        mBusinessExecutor = injector.getInstance(IBusinessExecutor.class);
        mServiceStateManager = injector.getInstance(ServiceStateManager.class);
        mContext = injector.getInstance(Context.class);
        mStageSpecific = injector.getInstance(IStageSpecific.class);
        mPilots = injector.getInstance(IPilot.class);
        mRepeater = injector.getInstance(IRepeater.class);
        mEventHandler = injector.getInstance(UIEventHandler.class);
        ImsLog.logD(TAG, "StageSpecific = " + mStageSpecific.toString());
    }

    /**
     * Reads the current state straight from the manager, with no local copy. The restart runnable
     * calls this on the business thread, so it sees the state as it is when the runnable runs, not
     * when the request arrived.
     */
    public IServiceStateManager.ServiceState getServiceState() {
        return mServiceStateManager.getState();
    }

    /**
     * Returns whatever time value the state manager holds; this class neither sets it nor
     * interprets it.
     */
    public long getServiceTime() {
        return this.mServiceStateManager.getTime();
    }

    /**
     * Only moves the state to STARTING and queues no pilot work; starting the pilots is left to
     * loggingStart or a restart.
     */
    public void loggingStarting() {
        this.mServiceStateManager.changeState(IServiceStateManager.ServiceState.STARTING);
    }

    /**
     * logType is not read, so every log type gets the same start. The true result only means the
     * start runnable was queued, not that the pilots started.
     */
    @Override
    public boolean loggingStart(final int logType) throws RemoteException {
        ImsLog.logD(TAG, "start");
        executeCmd(CommandState.START);
        return true;
    }

    // Sample SIP messages
    static String mDummy200OkForRegister = new StringBuilder().append("SIP/2.0 200 OK\r\n")
            .append("f:<sip:+820000000001@ims.example>;tag=12699455\r\n")
            .append("t:<sip:+820000000001@ims.example>;tag=346246304\r\n")
            .append("i:2539890@203.0.113.1\r\n").append("CSeq:2 REGISTER\r\n")
            .append(
                    "v:SIP/2.0/TCP [203.0.113.1]:6000;branch=z9hG4bK1587432030smg;transport=TCP;rport=5094;received=203.0.113.1\r\n")
            .append(
                    "m:<sip:+820000000001@[203.0.113.1]:6000>;q=1.00;+g.3gpp.icsi-ref=\"urn%3Aurn-7%3A3gpp-service.ims.icsi.mmtel\";+g.3gpp.smsip;mobility=\"none\";+sip.instance=\"<urn:gsma:imei:00000000-000000-0>\";expires=86400\r\n")
            .append("P-com.siemens.maximum-chat-size:1300\r\n")
            .append("P-com.siemens.maximum-IM-size:1300\r\n")
            .append("P-com.siemens.chat:direct\r\n")
            .append("P-Associated-URI:<sip:+820000000001@ims.example>\r\n")
            .append("P-Associated-URI:<tel:+820000000001>\r\n").append("l:0\r\n")
            .append("Path:<sip:psslcsf1.ims.example:5060;lskpmc=PE4>\r\n").toString();

    static String mDummyInviteRequest = new StringBuilder().append("INVITE sip:644;phone-context=ims.example@ims.example;user=phone SIP/2.0\r\n")
            .append("P-Preferred-Service: urn:urn-7:3gpp-service.ims.icsi.mmtel\r\n")
            .append("P-Preferred-Identity: <sip:+820000000002@ims.example>\r\n")
            .append("P-Early-Media: supported\r\n")
            .append("Session-Expires: 1800\r\n")
            .append("Accept: application/sdp,application/3gpp-ims+xml\r\n")
            .append("Accept-Contact: *;+g.3gpp.icsi-ref=\"urn%3Aurn-7%3A3gpp-service.ims.icsi.mmtel\";video\r\n")
            .append("Content-Type: application/sdp\r\n")
            .append("From: <sip:+820000000002@ims.example>;tag=2247652152\r\n")
            .append("To: <sip:644;phone-context=ims.example@ims.example;user=phone>\r\n")
            .append("Call-ID: 4067487835@203.0.113.2\r\n")
            .append("CSeq: 1 INVITE\r\n")
            .append("Max-Forwards: 70\r\n")
            .append("Contact: <sip:+820000000002@[203.0.113.2]:6000>;q=1.00;+g.3gpp.icsi-ref=\"urn%3Aurn-7%3A3gpp-service.ims.icsi.mmtel\";video;mobility=\"none\"\r\n")
            .append("Require: sec-agree\r\n")
            .append("Proxy-Require: sec-agree\r\n")
            .append("Content-Length: 753\r\n\r\n")
            .append("v=0\r\n")
            .append("o=EXAMPLE-IMS-UE 1234562 2 IN IP6 203.0.113.3\r\n")
            .append("s=SS VOIP\r\n")
            .append("i=A VOIP Session\r\n")
            .append("c=IN IP6 203.0.113.3\r\n").append("t=0 0\r\n")
            .append("m=audio 1234 RTP/AVP 118 110\r\n").append("b=AS:35\r\n")
            .append("b=RS:612\r\n").append("b=RR:1837\r\n")
            .append("a=rtpmap:118 AMR/8000/1\r\n")
            .append("a=fmtp:118 mode-set=0,2,3,6;mode-change-capability=2\r\n")
            .append("a=rtpmap:110 telephone-event/8000\r\n").append("a=fmtp:110 0-15\r\n")
            .append("a=curr:qos local sendrecv\r\n").append("a=curr:qos remote sendrecv\r\n")
            .append("a=des:qos mandatory local sendrecv\r\n")
            .append("a=des:qos optional remote sendrecv\r\n")
            .append("a=sendonly\r\n").append("a=ptime:20\r\n" + "a=maxptime:240\r\n").toString();

    static String mDummy183Response = new StringBuilder().append("SIP/2.0 183 Session Progress\r\n")
            .append("l:477\r\n")
            .append("f:<sip:+820000000003@ims.example>;tag=2026483204\r\n")
            .append("t:<sip:644@ims.example;user=phone;phone-context=ims.example>;tag=cYWcYCaai7UXjg6B\r\n")
            .append("v:SIP/2.0/TCP [203.0.113.3]:6000;branch=z9hG4bK1058479657smg;transport=TCP;rport=5083;received=203.0.113.3\r\n")
            .append("i:3565694919@203.0.113.3\r\n")
            .append("CSeq:1 INVITE\r\n")
            .append("Record-Route:<sip:[203.0.113.4]:5067;routing_id=pcscf_a_side;lskpmc=P3E;lr>\r\n")
            .append("RSeq:1\r\n")
            .append("m:<sip:psslcsf1-gm.ims.example;transport=TCP>\r\n")
            .append("Require:100rel,precondition\r\n")
            .append("k:100rel,precondition,timer,eventlist,norefersub,tdialog\r\n")
            .append("Allow:ACK,BYE,CANCEL,INFO,INVITE,OPTIONS,PRACK,REFER,UPDATE\r\n")
            .append("Feature-Caps:*;+g.3gpp.srvcc;+g.3gpp.icsi-ref=\"urn%3Aurn-7%3A3gpp-service.ims.icsi.mmtel\"\r\n")
            .append("c:application/sdp\r\n")
            .append("Content-Disposition:session;handling=required\r\n")
            .append("P-Com.Siemens.Calling-Party-ID:<sip:+820000000003@ims.example>\r\n")
            .append("P-Early-Media:supported\r\n\r\n")
            .append("v=0\r\n")
            .append("o=- 0 0 IN IP6 ims.example\r\n")
            .append("s=-\r\n")
            .append("c=IN IP6 203.0.113.5\r\n").append("t=0 0\r\n")
            .append("m=audio 1034 RTP/AVP 118 110\r\n").append("b=AS:27\r\n")
            .append("b=RS:4000\r\n").append("b=RR:3000\r\n").append("a=inactive\r\n")
            .append("a=rtpmap:118 AMR/8000\r\n")
            .append("a=fmtp:118 mode-set=0,2,3,6; mode-change-period=2; mode-change-neighbor=1; max-red=0\r\n")
            .append("a=rtpmap:110 telephone-event/8000\r\n")
            .append("a=ptime:20\r\n").append("a=maxptime:20\r\n")
            .append("a=curr:qos local none\r\n").append("a=curr:qos remote none\r\n")
            .append("a=des:qos optional local sendrecv\r\n")
            .append("a=des:qos mandatory remote sendrecv\r\n")
            .append("a=conf:qos remote sendrecv\r\n").toString();


    /**
     * Queues the restart runnable and then returns false in every case, whatever the state is and
     * whatever the runnable later does. logType is not read.
     */
    @Override
    public boolean loggingReStart(final int logType) throws RemoteException {
        ImsLog.logD(TAG, "restart()");
        executeCmd(CommandState.RESTART);
        return false;
    }

    void testCode() {
    }

    /**
     * Queues a clear of the pilots and returns false in every case, before the clear has run.
     */
    @Override
    public boolean clearBuffer() throws RemoteException {
        ImsLog.logD(TAG, "clear()");
        executeCmd(CommandState.CLEAR);
        return false;
    }

    /**
     * The state change and the repeat cancellation happen on the calling thread before the stop
     * runnable is queued. That way the repeater is cancelled even while the business thread is
     * busy with earlier work, and the state already reads RUNNING by the time the queued stop
     * reaches the pilots. logType is not read.
     */
    @Override
    public boolean loggingStop(int logType) throws RemoteException {
        ImsLog.logD(TAG, "stop()");
        this.mServiceStateManager.changeState(IServiceStateManager.ServiceState.RUNNING);
        mRepeater.cancelRepeat();
        executeCmd(CommandState.STOP);
        return true;
    }


    /**
     * Maps a command to exactly one runnable on the business executor and returns at once.
     * Commands therefore run in the order the executor delivers them, not in the order their
     * binder calls finish. It returns true for every command, and no caller in this class uses the
     * result.
     */
    private boolean executeCmd(CommandState cmdState) {
        switch (cmdState) {
        case CLEAR:
            this.mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                   // The clear only touches the pilots; the service state is left as it is.
                   ImsLog.logD(TAG, "executed clear() runnable");
                   mPilots.clear();
                }
            });
            break;
        case RESTART:
            this.mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    // The restart acts as a toggle driven by the state at run time. For example,
                    // restart while STARTED only stops the pilots and does not start them again.
                    // Restart while STOPPED moves the state to STARTING, posts message 6 to the UI
                    // handler and then starts the pilots. In any other state the runnable does
                    // nothing.
                    ImsLog.logD(TAG, "executed restart() runnable");          
                    if (getServiceState() == IServiceStateManager.ServiceState.STARTED) {
                        mPilots.stop();
                    } else if (getServiceState() == IServiceStateManager.ServiceState.STOPPED) {
                        // The state is changed before the UI message is posted and before the
                        // pilots start. A handler that reads the state when it processes message 6
                        // therefore sees STARTING, unless something has changed it in the
                        // meantime.
                        LoggingServiceStub.this.mServiceStateManager.changeState(IServiceStateManager.ServiceState.STARTING);
                        // Posts an empty message with what-code 6 to the UI event handler; the
                        // message carries no data, only the code.
                        LoggingServiceStub.this.mEventHandler.getHandler().sendEmptyMessage(6);
                        mPilots.start();
                    }
                }
            });
            break;
        case START:
            this.mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    ImsLog.logD(TAG, "executed start() runnable");
                    // Unlike restart, start calls the pilots without checking or changing the
                    // service state. Any state transition is left to the pilots or to
                    // loggingStarting.
                    mPilots.start();
                }
            });
            break;
        case STOP:
            this.mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    ImsLog.logD(TAG, "executed stop() runnable");
                    // The state is not touched here, because loggingStop already set it to RUNNING
                    // before queuing this runnable.
                    mPilots.stop();
                }
            });
            break;
        // A command with no case here queues nothing, yet executeCmd still returns true for it.
        default:
            break;
        }

        return true;
    }

    private boolean isWifiCallingEnabled() {
    
        Cursor c = null;
        ContentResolver mContentResolver = mContext.getContentResolver();
    
        try {
            Uri wfcUri= Uri.parse("content://com.sec.ims.android.imscore/pdn_preferences");
            String[] projection = { "ims_wifi_enabled" };
    
            c = mContentResolver.query(wfcUri, projection, null, null, null);
            if(c == null) {
                ImsLog.logD(TAG, "No Found KEY_WIFI_CALLING_ENABLED value");            
                return false;
            }
            
            c.moveToFirst();
            int status = c.getInt(0);
            boolean isWfcEnabled = (1 == status) ? true : false;
    
            ImsLog.logD(TAG, "KEY_WIFI_CALLING_ENABLED status : [" + status + ", " + isWfcEnabled + "]");
            
            return isWfcEnabled;            
        } finally{
            if(c != null) {
                c.close();
            }
        }
    }

    private boolean isVolteEnabled() {
    
        Cursor c = null;
        ContentResolver mContentResolver = mContext.getContentResolver();
    
        try {
            Uri wfcUri= Uri.parse("content://com.sec.ims.android.volte/preferences");
            String[] projection = { "volte_enabled" };
    
            c = mContentResolver.query(wfcUri, projection, null, null, null);
            if(c == null) {
                ImsLog.logD(TAG, "No Found KEY_VOLTE_ONOFF value");            
                return false;
            }
            
            c.moveToFirst();
            int status = c.getInt(0);
            boolean isVolteEnabled = (1 == status) ? true : false;
    
            ImsLog.logD(TAG, "KEY_VOLTE_ONOFF status : [" + status + ", " + isVolteEnabled + "]");
            
            return isVolteEnabled;            
        } finally{
            if(c != null) {
                c.close();
            }
        }
    }
}
