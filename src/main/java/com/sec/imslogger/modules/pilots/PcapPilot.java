/*
 * Runs a packet capture through a local tcpdump service socket and then moves the capture file
 * into this pilot's output file. A START command creates a handler thread and writes the capture
 * interface name to the socket; an "OK" reply posts message 21, which finds the newest tcpdump
 * file, marks the pilot RUNNING and cancels the timeout. A STOP command writes "stop"; an "OK"
 * reply posts message 22, which copies the capture out, deletes the source, marks the pilot IDLE
 * and clears it. A three-second alarm is armed before every socket exchange, and if nothing
 * cancels it, its broadcast clears the pilot and reports that tcpdump is unavailable. Message 21
 * stores the capture file name in mProcessingFileName, and message 22 reads it back, so STOP
 * relies on a completed START.
 */
package com.sec.imslogger.modules.pilots;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.modules.Constants;
import com.sec.imslogger.modules.ICommandState;
import com.sec.imslogger.modules.PhoneMessenger;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IPilotExecutor;
import com.sec.imslogger.modules.interfaces.IPilotLife;
import com.sec.imslogger.modules.interfaces.IQuery;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.util.ImsLog;
import com.sec.imslogger.util.OemCommands;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class PcapPilot extends PilotBase implements IPilotExecutor {
    final IServiceStateManager mStateManager;
    private static final String TAG = PcapPilot.class.getSimpleName() + "$_rapis";
    final OemCommands mOem;
    final IFileManager mFileManager;
    /**
     * Name of the capture file, relative to the TCPDUMP path, set by message 21 and read by the
     * copy in message 22; it is null after any clearPilot.
     */
    String mProcessingFileName;
    final SharedPreferences mSharedPref;
    final AlarmManager mAlarmManager;
    /**
     * The timeout intent is rebuilt from this action with request code 0 in both setNextAlarm and
     * cancelAlarm, so the cancel matches the alarm that was set.
     */
    private static final String ACTION_OEM_TIMEOUT = "com.sec.imslogger.action.oemtimeout";
    /**
     * The handler is created on START and reused by STOP, so a STOP with no prior START gets no
     * follow-up message even on an "OK" reply.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    final IQuery mQuery;

    /**
     * Static handle set to the most recently constructed object; every addPilot, removePilot and
     * changePilotLife call here passes it.
     */
    static PcapPilot mInstance;

    @Inject
    public PcapPilot(IServiceStateManager stateManager, OemCommands oem, IFileManager fileManager,
                     SharedPreferences sharedPref, AlarmManager alarmManager, IQuery queryHandler) {
        mStateManager = stateManager;
        mOem = oem;
        mFileManager = fileManager;
        mSharedPref = sharedPref;
        mAlarmManager = alarmManager;
        mQuery = queryHandler;

        mInstance = this;
        addPilot(mInstance);
    }

    @Override
    IPilot.PilotType getPilotType() {
        return IPilot.PilotType.PCAP;
    }

    @Override
    IPilotLife.PilotLife getPilotLife() {
        return super.getPilotLife();
    }

    /**
     * Full teardown: forgets the file, stops the handler thread, disarms the timeout and
     * deregisters the pilot.
     */
    void clearPilot() {
        mProcessingFileName = null;
        removeEventHandler();
        cancelAlarm();
        removePilot(mInstance);
    }

    /**
     * When bBigSize is true the timeout alarm and its receiver stay armed, so a pending timeout
     * can still fire and run clearPilot later.
     */
    void clearPilot(boolean bBigSize) {
        mProcessingFileName = null;
        removeEventHandler();
        if (bBigSize == false) {
            cancelAlarm();
        }
        removePilot(mInstance);
    }

    /**
     * The toast type is sent as the message code to the query handler, which decides what to show.
     */
    void sendToast (int nToastType) {
        mQuery.getHandler().sendEmptyMessage(nToastType);
    }

    /**
     * The thread is started only once and reused while it exists, but each call returns a new
     * Handler bound to its looper.
     */
    Handler createEventHanlder() {
        ImsLog.logD(TAG, "createEventHanlder");
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("PcapPilot");
            mHandlerThread.start();
        }
        return new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ImsLog.logV(TAG, "handleMessage: " + msg.what);
                switch (msg.what) {
                    case 21:
                        // The copy later joins this name directly onto the same path string, so
                        // both steps must see the same TCPDUMP path.
                        mProcessingFileName = getProcessingFileName(mConstants.getPath(Constants.Paths.TCPDUMP));
                        if (mProcessingFileName == null) {
                            clearPilot();
                            sendToast(IQuery.QUERY_TCPDUMP_NOT_AVAILABLE);
                        }else {
                            // Cancelling here stops the three-second timeout armed by SendData, so
                            // a started capture is not cleared by it.
                            changePilotLife(mInstance, IPilotLife.PilotLife.RUNNING);
                            cancelAlarm();
                        }
                        break;
                    case 22:
                        // Order matters: the copy needs mProcessingFileName, which clearPilot then
                        // sets to null; quitSafely inside clearPilot lets this message finish
                        // first.
                        CopyTcpdumpToTartgetDir();
                        changePilotLife(mInstance, IPilotLife.PilotLife.IDLE);
                        clearPilot();
                        break;
                    default:
                        ImsLog.logE(TAG, "Unexpected handle:" + msg.what);
                        break;
                }
            }
        };
    }

    void removeEventHandler(){
        ImsLog.logD(TAG, "removeEventHandler");
        if(mHandlerThread != null) {
            // quitSafely finishes messages already due and drops delayed ones, so a pending 21 or
            // 22 posted within the last 500 ms is lost.
            mHandlerThread.quitSafely();
        }

        mHandlerThread = null;
        mHandler = null;
    }

    @Override
    public void execute(ICommandState.CommandState cmd) {
        ImsLog.logD(TAG, "execute with " + cmd);
        boolean bSuccess = false;
        // An unregistered pilot skips the command entirely, leaving bSuccess false.
        if (isExistPilot(this) == true) {
            Injector injector = ImsLoggerApplication.getInjector();
            PhoneMessenger msger = injector.getInstance(PhoneMessenger.class);
            final Messenger messer = msger.getMessenger();

            // The phone messenger is only checked for availability here; the capture itself goes
            // over the local socket.
            if (messer == null) {
                ImsLog.logE(TAG, "If logger can't use oem service, logger will be shown notification to user.");
                sendToast(IQuery.QUERY_TCPDUMP_NOT_AVAILABLE);
                bSuccess = false;
            } else {
                switch (cmd) {
                    case START:
                        // The handler must exist before SendData, because a successful reply is
                        // turned into a delayed message on it.
                        mHandler = createEventHanlder();
                        bSuccess = SendData(21);
                        break;

                    // bSuccess stays false, so a RESTART ends in removePilot below.
                    case RESTART:
                        // do nothing
                        break;

                    case STOP:
                        bSuccess = SendData(22);
                        break;

                    default:
                        ImsLog.logE(TAG, "Unexpected handle: " + cmd);
                        break;
                }
            }
         }
         // No pilot, no messenger, a socket error or any reply other than "OK" all end here,
         // deregistering the pilot.
         if (bSuccess == false){
             removePilot(mInstance);
         }
    }

    private String getProcessingFileName(String sTcpdumpPath) {
        // Null or empty path yields null, which message 21 turns into clearPilot plus the
        // unavailable toast.
        if (sTcpdumpPath == null || sTcpdumpPath.isEmpty()) {
            return null;
        }

        File latestFile = new File(sTcpdumpPath);
        // list returns null for a missing or unreadable directory, handled by the check below.
        String[] fileList = latestFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.startsWith("tcpdump")) {
                    return true;
                }
                return false;
            }
        });
        if (fileList == null || fileList.length ==0) {
            ImsLog.logE(TAG, "empty file list");
            return null;
        }
        // Takes the most recently modified entry, since list() itself promises no sort order.
        // Returns null for an empty path, an unreadable directory, or no entry starting with tcpdump.
        String latestFileName = fileList[fileList.length-1];
        for (String name : fileList) {
            if (new File(latestFile, name).lastModified() > new File(latestFile, latestFileName).lastModified()) {
                latestFileName = name;
            }
        }
        ImsLog.logD(TAG, "latestFileName = " + latestFileName);
        return latestFileName;
    }

    /**
     * Returns true only when the service replies with exactly the two bytes "OK"; on success it
     * also posts the matching follow-up message after 500 ms.
     */
    private boolean SendData(int command) {
        ImsLog.logD(TAG, "SendData to RIL with command " + command) ;

        boolean bRet = false;
        LocalSocket lSocket = null;
        DataInputStream din = null;
        DataOutputStream dout = null;

        // Without a stored preference the capture interface defaults to "any".
        String sInterface = mSharedPref.getString(
                mConstants.getPreferenceUri(Constants.PreferenceUris.TCPDUMP_INTERFACE),
                "any");

        // The alarm is armed before connecting, so a failed connect or read still leads to the
        // timeout clearing the pilot after three seconds.
        setNextAlarm(3);
        try {
            lSocket = new LocalSocket();
            lSocket.connect(new LocalSocketAddress("/dev/socket/.tcpdump_socket", LocalSocketAddress.Namespace.FILESYSTEM));
            din = new DataInputStream(lSocket.getInputStream());
            dout = new DataOutputStream(lSocket.getOutputStream());

            // tell interface to tcpdump service
            if (21 == command) {
                // The interface name is sent as raw bytes in the platform charset, with no length
                // prefix or terminator.
                dout.write(sInterface.getBytes());
            } else {
                dout.write("stop".getBytes());
            }
            dout.flush();

            byte[] byteMsg;
            String receiveMsg = null;
            int additionalRead = 0;
            while (true) {
                // A two-byte buffer fits "OK"; a read returning one byte, such as "O", yields "O"
                // followed by a zero char, which is not "OK".
                byteMsg = new byte[2];
                additionalRead = din.read(byteMsg);

                if (additionalRead == 0){
                    continue;
                }else  if (additionalRead == -1){
                    ImsLog.logD(TAG, "din.read() error");
                    break;
                } else {
                    receiveMsg = new String(byteMsg);
                    ImsLog.logD(TAG, "Received Msg : " + receiveMsg);
                    // Any other reply, for example an error word truncated to two bytes, leaves
                    // bRet false.
                    bRet = ("OK".equals(receiveMsg)) ? true : false;
                    break;
                }
            }
        } catch (IOException e) {
        } finally {
            if (lSocket != null) {
                try {
                    ImsLog.logD(TAG, "Socket Closed." );
                    lSocket.close();
                } catch (IOException e) {
                }
            }
        }

        // The 500 ms delay runs on the handler thread, so file lookup and copying happen off the
        // caller's thread.
        if(bRet == true && mHandler!=null) {
            if (21 == command) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(21), 500);
            }else {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(22), 500);
            }
        }

        return bRet;
    }

    /**
     * Puts the request bytes under the key "request" in the message bundle and sets replyTo to a
     * Messenger over mHandler, so a reply would reach handleMessage. It returns false only on
     * RemoteException; with no messenger nothing is sent, yet it returns true, and the timeout
     * alarm is armed in either case.
     */
    private boolean invokeOemRilRequestRaw(byte[] oemReq, Message response) {
        ImsLog.logD(TAG, "invokeOemRilRequestRaw");
        boolean bRet = true;
        final Injector injector = ImsLoggerApplication.getInjector();
        final PhoneMessenger phone = injector.getInstance(PhoneMessenger.class);
        final Messenger messer = phone.getMessenger();

        final Bundle requestBundle = response.getData();
        requestBundle.putByteArray("request", oemReq);
        response.setData(requestBundle);
        response.replyTo = new Messenger(mHandler);

        try {
            if (messer != null) {
                messer.send(response);
            }
        } catch (RemoteException e) {
            ImsLog.logE(TAG, "RemoteException: " + e.getMessage());
            bRet = false;
        } finally {
            setNextAlarm(3);
        }
        return bRet;
    }

    /**
     * One-shot RTC_WAKEUP alarm; for example 3 gives now plus 3000 ms, and FLAG_CANCEL_CURRENT
     * replaces any earlier pending timeout intent.
     */
    private void setNextAlarm(int nTimeoutSec) {
        ImsLog.logD(TAG, "setNextAlarm(" + nTimeoutSec + ")");
        mAlarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + (nTimeoutSec * 1000),
                PendingIntent.getBroadcast(mContext,
                        0,
                        new Intent(ACTION_OEM_TIMEOUT),
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT));

        IntentFilter OemTimeoutFilter = new IntentFilter();
        OemTimeoutFilter.addAction(ACTION_OEM_TIMEOUT);
        // The receiver is registered on each call, and cancelAlarm unregisters it.
        mContext.registerReceiver(mOemTimeoutListener, OemTimeoutFilter);
    }

    private void cancelAlarm() {
        ImsLog.logD(TAG, "cancelAlarm()");
        mAlarmManager.cancel(PendingIntent.getBroadcast(mContext,
                0,
                new Intent(ACTION_OEM_TIMEOUT),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT));

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // such as on a second clearPilot, so it is caught and only logged.
        try {
            mContext.unregisterReceiver(mOemTimeoutListener);
        } catch(IllegalArgumentException e){
            ImsLog.logE(TAG, "IllegalArgumentException: " + e.getMessage());
        }
    }

    /**
     * On timeout, clears the pilot and tells the user tcpdump is unavailable.
     */
    BroadcastReceiver mOemTimeoutListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if(action == null) {
                    ImsLog.logE(TAG, "timeout action is null");
                    return;
                } else if (action.equals(ACTION_OEM_TIMEOUT)) {
                    ImsLog.logD(TAG, "ACTION_OEM_TIMEOUT");
                    clearPilot();
                    sendToast(IQuery.QUERY_TCPDUMP_NOT_AVAILABLE);
                }
            }
        }
    };

    /**
     * Copies the capture at TCPDUMP path plus mProcessingFileName into the file from
     * getFilePathWithExtension, using channel transfers.
     */
    private void CopyTcpdumpToTartgetDir() {
        FileOutputStream oufstream = null;
        FileInputStream infstream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        boolean bCopied = false;

        try {
            infstream = new FileInputStream(mConstants.getPath(Constants.Paths.TCPDUMP) + mProcessingFileName);
            oufstream = new FileOutputStream(getFilePathWithExtension(this));
            inChannel = infstream.getChannel();
            outChannel = oufstream.getChannel();
            long size = inChannel.size();
            long position = 0;
            ImsLog.logD(TAG, "CopyTcpdumpToTartgetDir, fileSize=" + size);
            // transferTo may move fewer bytes than asked, so size counts down what remains; for
            // example, 10 MB with 8 MB moved first leaves size 2 MB at position 8 MB.
            while (size > 0) {
                long transferred = inChannel.transferTo(position, size, outChannel);
                ImsLog.logD(TAG, "CopyTcpdumpToTartgetDir, position=" + position + ", fileSize=" + size + ", transferred=" + transferred);
                size -= transferred;
                position += transferred;
            }
            // This is reached only after the loop has moved every byte without an exception.
            bCopied = true;
        }catch(FileNotFoundException e){
            ImsLog.logE(TAG, "FileNotFoundException: " + e.getMessage());
        }catch(IOException e ){
            ImsLog.logE(TAG, "IOException: " + e.getMessage());
        }finally {
            // Each channel and stream is closed separately, so a failure closing one does not skip
            // the others.
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException e) {
                }
            }

            if(infstream != null) {
                try {
                    infstream.close();
                } catch (IOException e) {
                }
            }
            if(oufstream != null) {
                try {
                    oufstream.close();
                } catch (IOException e) {
                }
            }
        }

        // The source is removed only after a complete copy, so a failed copy keeps the capture.
        if (bCopied) {
            // The delete runs as a shell rm on the joined path.
            executeShellCmd("rm " + mConstants.getPath(Constants.Paths.TCPDUMP) + mProcessingFileName);
        }
    }

    @Override
    public String toString() {
        // Built from the type and the life state that PilotBase reports.
        return "PilotType: " + getPilotType() + " PilotLife: " + getPilotLife();
    }
}
