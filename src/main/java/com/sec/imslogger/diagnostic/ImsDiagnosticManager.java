/*
 * Collects IMS diagnostic events delivered as intents, bundles or strings, turns each into an
 * ImsDiagnosticItem and keeps them in one bounded, newest-first list that a DebugInfoAdapter
 * displays. Every list change and every toast is posted to the main-looper handler, so additions,
 * trimming and clearing happen on the main thread in the order they were posted. Alongside the
 * list it tracks registration, icon and VoPS state in mRegisterState, and it stores IMS config
 * elements in the ConfigInfoManager and cipher and integrity keys in the IEncryptionKey. Handlers
 * can register for call-status updates, and on eng builds a failed event can trigger a background
 * dumpstate followed by a log copy to external storage.
 */
package com.sec.imslogger.diagnostic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Registrant;
import android.os.RegistrantList;
import android.os.SystemProperties;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.configinfo.ConfigInfoManager;
import com.sec.imslogger.configinfo.ImsConfigElement;
import com.sec.imslogger.fragment.adapter.DebugInfoAdapter;
import com.sec.imslogger.modules.ImsInetAddress;
import com.sec.imslogger.modules.interfaces.IEncryptionKey;
import com.sec.imslogger.modules.interfaces.IEventInfo;
import com.sec.imslogger.modules.interfaces.IImsDiagnosticManager;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.sip.sipparser.SipParser;
import com.sec.imslogger.sip.sipparser.interfaces.IMessageAttributes;
import com.sec.imslogger.util.ImsLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;

@Singleton
public class ImsDiagnosticManager implements IImsDiagnosticManager, IEventInfo {

    // Item types
    public static final int NORMAL = 0;
    /**
     * Values for ImsDiagnosticItem.mType; the methods below set NWK_EVENT, ACS_EVENT, ICON_EVENT
     * and STACK_EVENT themselves, while notify takes the type from the "SipType" extra.
     */
    public static final int RETRY = 1;
    public static final int RETRANS = 2;
    public static final int NORSP = 3;
    public static final int NWK_EVENT = 4;
    public static final int ACS_EVENT = 5;
    public static final int ICON_EVENT = 6;
    public static final int STACK_EVENT = 7;
    public static final int IMS_ACS_FAILED = 0;

    /**
     * Marks an HTTP message: notify does not SIP-parse it, and parserMessage builds its title from
     * the start line alone.
     */
    public static final int HTTP_NORMAL = 100;
    // Message direction
    public static final int OUTGOING = 0;
    /**
     * Values for ImsDiagnosticItem.mDirection; addAPCSEvents uses OUTGOING for a configuration
     * request and INCOMMING for a response.
     */
    public static final int INCOMMING = 1;
    public static final int START_NETWORK = 0;
    public static final int STOP_NETWORK = 1;
    /**
     * Timestamp pattern placed in dumpstate output file names by runDumpstate.
     */
    private static final String DATEFORMAT_DUMP = "yyyyMMdd_HHmmss";
    private static final String TAG = ImsDiagnosticManager.class
            .getSimpleName() + "_rapis";

    // For checking ENG Status
    private static final boolean DEBUG = "eng".equals(Build.TYPE);

    /**
     * Static, so every instance shares one list; index 0 is the newest item because add inserts at
     * the head.
     */
    private static final ArrayList<ImsDiagnosticItem> mItems = new ArrayList<ImsDiagnosticItem>();

    /**
     * Cap on mItems: 200 items on eng builds, otherwise 100.
     */
    private static final int MAX = DEBUG ? 200 : 100;
    /**
     * Response codes that addAPCSEvents maps to ACS_TYPE values; REQUEST_NONE is also the default
     * when no "APCSType" extra is present.
     */
    private static final int RESP_NONE = -1;
    private static final int RESP_SUCCESS = 200;
    private static final int RESP_BAD_REQ = 400;
    private static final int RESP_UNAUTHORIZED = 401;
    private static final int RESP_NOT_FOUND = 404;
    private static final int RESP_SERVICE_UNAVAIL = 503;
    private static final int REQUEST_NONE = 0;

    // For header parsing
    private static final String CSEQ = "CSeq";
    /**
     * parserMessage looks for the first header line that starts with CSEQ and puts it in the item
     * title.
     */
    private static final String CONTACT = "Contact";

    /**
     * Chunk size in bytes for copyFile.
     */
    private static final int BUF_SIZE = 1024;

    /**
     * System property read by updateRegisterStatus to refresh the VoPS value.
     */
    private static final String RIL_IMS_LTE_VOICE_SUPPORT = "ril.ims.ltevoicesupport";

    private final IStageSpecific mStageSpec;

    /**
     * Public and mutated in place by updateRegisterStatus, updateRegIcon and
     * addVoPsIndicationEvents; its values are copied into item titles when those items are built.
     */
    public final RegisterState mRegisterState = new RegisterState();

    private final ConfigInfoManager mConfigManager;
    private final IEncryptionKey mEncryptionKey;
    /**
     * Bound to the main looper, so posted runnables can touch mItems, the adapter and toasts from
     * any calling thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null means no active call; each new registrant is sent this value straight away.
     */
    private IImsDiagnosticManager.Call mLastCallStatus;
    private final RegistrantList mNotifyCallStatus = new RegistrantList();
    /**
     * Gate for auto dumpstate; setParameter reloads it from shared preferences each time it runs,
     * replacing any value set through setUseDumpstate.
     */
    private boolean mUseDumpState = false;
    /**
     * May stay null; every use checks for null before refreshing the view.
     */
    private DebugInfoAdapter mAdapter;
    private final SharedPreferences mSharedPref;
    private Context mContext;

    /**
     * Injected as a singleton, so the shared state here and in the static mItems list is seen by
     * every caller.
     */
    @Inject
    public ImsDiagnosticManager(final Context context,
            final SharedPreferences sharePref, final IStageSpecific stageSpec,
            final ConfigInfoManager configManager,
            final IEncryptionKey encryptionKey) {
        ImsLog.logD(TAG, "sDebugInfoManager()");
        mContext = context;
        mSharedPref = sharePref;
        this.mStageSpec = stageSpec;
        this.mConfigManager = configManager;
        this.mEncryptionKey = encryptionKey;
    }

    @Override
    public void setAdapter(final DebugInfoAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setUseDumpstate(final boolean use) {
        mUseDumpState = use;
    }

    @Override
    public void register(final Handler h, final int what, final Object obj) {
        ImsLog.logD(TAG, "register to ImsDiagnosticManager with " + h + ", "
                + what);
        // Only EVENT_NOTIFY_CALL_STATUS is supported. notifyRegistrants goes to every registrant,
        // so existing ones receive the current status again whenever a new handler joins.
        switch (what) {
        case EVENT_NOTIFY_CALL_STATUS:
            mNotifyCallStatus.add(new Registrant(h, what, obj));
            mNotifyCallStatus
                    .notifyRegistrants(new AsyncResult(null, mLastCallStatus, null));
            break;
        default:
            ImsLog.logE(TAG, "register Unexpected handle for " + what);
            break;
        }
    }

    @Override
    public void unRegister(final Handler h, final int what) {
        ImsLog.logD(TAG, "unRegister to ImsDiagnosticManager with " + h + ", "
                + what);
        switch (what) {
        case EVENT_NOTIFY_CALL_STATUS:
            // Removes the registrants tied to this handler, so a handler that registered again
            // receives nothing after this call.
            mNotifyCallStatus.remove(h);
            break;
        default:
            ImsLog.logE(TAG, "unRegister Unexpected handle for " + what);
            break;
        }
    }

    @Override
    public void notify(final Intent intent) {
        // Fills the item from the intent's extras. The SIP text must be present, because
        // parserMessage tokenizes it whether or not parsing happens here.
        final ImsDiagnosticItem item = new ImsDiagnosticItem();
        item.mSip = intent.getStringExtra("SipMsg");
        item.mType = intent.getIntExtra("SipType", -1);
        item.mDirection = intent.getIntExtra("Direction", -1);
        item.mTimestamp = intent.getStringExtra("Timestamp");
        item.mLocalAddr = intent.getStringExtra("LocalAddr");
        item.mRemoteAddr = intent.getStringExtra("RemoteAddr");

        // Runs before parsing so that the VoPS value placed in the item title reflects the latest
        // system property.
        updateRegisterStatus(intent);

        if (mStageSpec.isAvailableJudgment()) {
            int notifyType = intent.getIntExtra("notifyType", -1);
            final IMessageAttributes.SipDirection[] directions =
                    IMessageAttributes.SipDirection.values();

            // Full SIP parsing needs notifyType 0, a non-HTTP type and a direction that is a valid
            // index into SipDirection. A missing direction (-1) or one past the end skips parsing
            // but still lets the item be listed.
            if(notifyType == 0 && item.mType != HTTP_NORMAL
                    && item.mDirection >= 0 && item.mDirection < directions.length){
                SipParser parser = SipParser.getInstance();

                String[] address = item.mLocalAddr.split(",", 2);
                ImsLog.logD(TAG, "localAddress:"+Arrays.toString(address));
                final ImsInetAddress localAddress = new ImsInetAddress(
                        address[0], Integer.parseInt(address[1].trim()));
                address = item.mRemoteAddr.split(",", 2);

                ImsLog.logD(TAG, "remoteAddress:"+Arrays.toString(address));
                final ImsInetAddress remoteAddress = new ImsInetAddress(
                        address[0], Integer.parseInt(address[1].trim()));

                item.mSipMessage = parser.parser(item.mSip,
                        directions[item.mDirection],
                        localAddress,
                        remoteAddress);
            }
        }
        // Whether or not parsing ran, the title is built from the raw text and the item is queued.
        parserMessage(item);
    }

    //stack-event
    @Override
    public void stackEventNotify(final Bundle bundle) {
        // Stack events skip parserMessage; the title and body come directly from the bundle.
        final ImsDiagnosticItem item = new ImsDiagnosticItem();
        item.mType = STACK_EVENT;

        int caseId;
        StringBuilder strBuild = new StringBuilder();

        // A missing "caseId" reads as 0. For example caseId 12 with eventMsg "timeout" gives the
        // title "#12 | timeout", and "logMsg" becomes the body.
        caseId = bundle.getInt("caseId");
        strBuild.append("#")
        .append(caseId)
        .append(" | ")
        .append(bundle.getString("eventMsg"));
        item.mTitleMsg = strBuild.toString();

        item.mSip = bundle.getString("logMsg");

        add(item);
    }

    /**
     * Builds item.mTitleMsg from the first lines of item.mSip and queues the item, but only if the
     * required lines are found; otherwise nothing is added. StringTokenizer skips empty lines, so
     * blank lines never count as the start line.
     */
    public void parserMessage(final ImsDiagnosticItem item) {

        final StringTokenizer st = new StringTokenizer(item.mSip, "\n");

        String token = null;
        String startLine = "";
        int idx = 0;
        final StringBuilder builder = new StringBuilder();

        // HTTP: the title is the start line plus "\n", and the item is added as soon as a second
        // line exists, so a single-line HTTP message is never listed.
        if (item.mType == HTTP_NORMAL)
          {
            while (st.hasMoreElements()) {

                token = st.nextToken();

                if (token == null) {
                    Log.e(TAG, "DebugInfoItems is null");
                    return;
                }

                if (idx == 0) {
                    startLine = token;
                } else {
                    item.mTitleMsg = builder.append(startLine).append("\n")
                            .toString();
                    add(item);
                    return;
                }
                idx++;
            }
        } else {
            // SIP: the title combines the start line, the first later line that begins with "CSeq"
            // and the current VoPS value, for example "INVITE sip:a SIP/2.0\nCSeq: 1 INVITE\nVoPS
            // : 1". A message without such a line is dropped.
            while (st.hasMoreElements()) {

                token = st.nextToken();

                if (token == null) {
                    Log.e(TAG, "DebugInfoItems is null");
                    break;
                }

                if (idx == 0) {
                    startLine = token;
                } else {
                    if (token.startsWith(CSEQ)) {
                        builder.append(startLine)
                        .append("\n")
                        .append(token)
                        .append("\n").append("VoPS : ").append(mRegisterState.mVoPSEnabled);

                        item.mTitleMsg = builder.toString();

                        add(item);
                        break;
                    }
                }
                idx++;
            }
        }
    }

    @Override
    public void setParameter(final Intent intent) {

        ImsLog.log(TAG, "setParameter ");

        updateRegisterStatus(intent);

        // Reads the preference key "use_auto_dumpstate", which defaults to false.
        mUseDumpState = mSharedPref.getBoolean("use_auto_dumpstate", false);

        ImsLog.log(TAG, "setParameter : mUseDumpState " + mUseDumpState);
    }

    @Override
    public void handleFailedEvent(final Intent intent) {

        String eventName = intent.getStringExtra("FailedEvent");

        ImsLog.log(TAG, "handleFailedEvent : " + eventName);

        // A dump needs both an eng build and the preference; in any other case the failure is only
        // logged.
        if (DEBUG && mUseDumpState) {
            runDumpstate(eventName);
        }
    }

    @Override
    public void updateRegIcon(final Intent intent) {

        int id = intent.getIntExtra("IconType", -1);
        boolean isIMSRegistered = intent.getBooleanExtra("IMSRegistered",
                false);

        // An item is added only when the icon or the registration flag changes; repeating icon 2
        // with registered true produces a single entry.
        if (mRegisterState.mIconState != id
                || mRegisterState.mRegistered != isIMSRegistered) {

            mRegisterState.mIconState = id;

            mRegisterState.mRegistered = isIMSRegistered;

            ImsDiagnosticItem item = new ImsDiagnosticItem();

            item.mType = ICON_EVENT;
            item.mTimestamp = intent.getStringExtra("Timestamp");

            item.mTitleMsg = "registerd : " + isIMSRegistered
                    + "\t icon : " + mRegisterState.mIconState
                    + "\t VoPS : " + mRegisterState.mVoPSEnabled;

            add(item);
        }
    }

    @Override
    public ArrayList<ImsDiagnosticItem> getItems() {
        // Returns the live shared list. Changes to it are made on the main thread through posted
        // runnables.
        return mItems;
    }

    @Override
    public void clearItems() {
        // Posted like add, so a clear runs after any additions that were already queued and before
        // those queued later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mItems.isEmpty()) {
                    mItems.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 0);
    }

    @Override
    public boolean writeLog(final String dir) {

        final String traceFile = "traces.txt";
        // No separator is added, so dir must end with one; for example "/data/x/" gives
        // "/data/x/traces.txt".
        final String filePath = dir + traceFile;

        ImsLog.log(TAG, "writeLog() filePath : " + filePath);

        BufferedWriter out = null;
        boolean written = true;

        try {
            out = new BufferedWriter(new FileWriter(filePath));

            // Walks from the end of the list to its head, so the file is written oldest first, the
            // reverse of the on-screen order.
            for (int i = mItems.size() - 1; i >= 0; i--) {
                final ImsDiagnosticItem item = mItems.get(i);
                final StringBuilder logItem = new StringBuilder();
                // Each record is the direction and timestamp, then the title with its newlines
                // removed, then the body, followed by a blank line.
                logItem.append(item.getDirectionAsString()).append("\t")
                        .append(item.getTimestamp())
                        .append("\n")
                        .append(item.getTitle().replaceAll("\n", ""))
                        .append("\n").append(item.getBody()).append("\n\n");

                final String log = logItem.toString();

                out.write(log);
            }
        } catch (final FileNotFoundException e) {
            ImsLog.logE(TAG, "File not found exception: " + e.getMessage());
            written = false;
        } catch (final IOException e) {
            ImsLog.logE(TAG,
                    "Failure IOException for fileOutputStream: "
                            + e.getMessage());
            written = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                ImsLog.logE(TAG,
                        "Failure close fileOutputstream: " + e.getMessage());
                written = false;
            }
        }

        // False when the file cannot be opened or a write or close fails.
        return written;
    }

    /**
     * Copies the app data file "imslogs" to "imslog/imslogs" on external storage and confirms with
     * a toast; if the source does not exist, it only logs. synchronized keeps two copies from
     * writing the same destination at once.
     */
    public synchronized void copyLog() {
        final String filePath = mContext.getApplicationInfo().dataDir;
        final String dstFile = "imslogs";
        final String dstDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/imslog";
        final File src = new File(filePath + "/" + dstFile);

        if (src.exists()) {
            final File dataLogDirectory = new File(dstDir);
            if (!dataLogDirectory.exists()) {
                // mkdir creates only the last path element, which is enough here because external
                // storage itself already exists.
                dataLogDirectory.mkdir();
            }

            final File dst = new File(dstDir + "/" + dstFile);

            if (copyFile(src, dst)) {
                ImsLog.log(TAG, "copied log to disk ? true");

                // The toast and refresh are posted to the main looper because copyLog may be
                // called from a thread other than the main one.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(
                                mContext,
                                "log copy completed...\n\n" + "Please register "
                                        + "the logs at /sdcard/imslog.",
                                Toast.LENGTH_SHORT).show();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, 0);
            } else {
                ImsLog.log(TAG, "copied log to disk ? false");
            }
        } else {
            ImsLog.log(TAG, "File does not exist.");
        }
    }

    /**
     * Returns true only when every byte was read and written. A failure to close either stream is
     * logged but leaves the result unchanged.
     */
    private static boolean copyFile(final File srcFile, final File dstFile) {

        boolean isSuccess = false;

        if (!srcFile.exists()) {
            return isSuccess;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            // An existing destination is deleted first, so the copy replaces it rather than
            // appending.
            if (dstFile.exists()) {
                dstFile.delete();
            }
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(dstFile);
            final byte[] ioBuf = new byte[BUF_SIZE];
            int readCount = 0;
            // read returns -1 at end of file, which ends the loop; each pass writes only the
            // readCount bytes actually filled.
            while ((readCount = fis.read(ioBuf)) > 0) {
                fos.write(ioBuf, 0, readCount);
            }

            isSuccess = true;
        } catch (final FileNotFoundException e) {
            ImsLog.log(TAG, "copyFile FileNotFoundException :" + e.toString());
        } catch (final IOException e) {
            ImsLog.log(TAG, "copyFile IOException :" + e.toString());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (final IOException e) {
                ImsLog.logE(TAG,
                        "Failure close fileOutputStream: " + e.getMessage());
            }

            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (final IOException e) {
                ImsLog.logE(TAG,
                        "Failure close fileInputStream: " + e.getMessage());
            }
        }
        return isSuccess;
    }

    /**
     * All list changes run later on the main thread, so callers on any thread never touch mItems
     * directly. When the list is full, the oldest item at the tail is removed before the new one
     * goes to the head; for example, at 100 of 100 on a user build, the 100th item is dropped and
     * the size stays 100.
     */
    private synchronized void add(final ImsDiagnosticItem item) {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mItems.size() < MAX) {
                    mItems.add(0, item);
                } else {
                    mItems.remove(mItems.size() - 1);
                    mItems.add(0, item);
                }

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 0);

    }

    /**
     * Refreshes VoPS from a system property and sets the registered flag from the intent. An
     * intent without "IMSRegistered" therefore resets the flag to false.
     */
    private void updateRegisterStatus(final Intent intent) {

        String tmpVal = SystemProperties.get(RIL_IMS_LTE_VOICE_SUPPORT);
        // An empty property is treated as "-1", and a non-numeric value leaves -1 in place after
        // the logged parse error; for example, "1" gives 1.
        tmpVal = tmpVal.isEmpty() ? "-1" : tmpVal;
        int ltevoicesupport = -1;

        try {
            ltevoicesupport = Integer.parseInt(tmpVal);
        } catch (final NumberFormatException e) {
            ImsLog.logE(TAG, "Failure parseInt: " + e.getMessage());
        }

        if (mRegisterState.mVoPSEnabled != ltevoicesupport) {
            mRegisterState.mVoPSEnabled = ltevoicesupport;
        }

        mRegisterState.mRegistered = intent.getBooleanExtra("IMSRegistered",
                false);
    }

    @Override
    public void addNetworkInfoEvents(final Intent intent) {
        ImsDiagnosticItem item = new ImsDiagnosticItem();

        item.mType = NWK_EVENT;

        item.mTitleMsg = intent.getStringExtra("NetInterfaceType");
        item.mTimestamp = intent.getStringExtra("Timestamp");

        add(item);
    }

    @Override
    public void addSimDataEvent(final Intent i) {

        ImsDiagnosticItem item = new ImsDiagnosticItem();

        // Adds two network items, CK and then IK. Both are inserted at the head, so IK ends up
        // listed above CK. The keys are then stored in mEncryptionKey.
        final String cipherKey = i.getStringExtra("CipherKeyString");
        final String integrityKey = i.getStringExtra("IntegrityKeyString");
        item.mType = NWK_EVENT;
        item.mTitleMsg = "CK : " + cipherKey;
        item.mTimestamp = i.getStringExtra("Timestamp");
        add(item);

        item = new ImsDiagnosticItem();
        item.mType = NWK_EVENT;
        item.mTitleMsg = "IK : " + integrityKey;
        item.mTimestamp = i.getStringExtra("Timestamp");
        add(item);

        mEncryptionKey.setCipherKeyString(cipherKey);
        mEncryptionKey.setIntegrityKeyString(integrityKey);

        ImsLog.logI(TAG, "cipherKey and integrityKey updated");
    }

    @Override
    public void handleImsConfigEvent(final Intent i) {

        // All three extras are required; a missing id reads as -1 and causes the event to be
        // rejected without any change.
        final int serviceId = i.getIntExtra("ImsConfigServiceId", -1);
        final int instanceId = i.getIntExtra("ImsConfigInstanceId", -1);
        final String configs = i.getStringExtra("ImsConfigElementList");

        if (serviceId == -1 || instanceId == -1 || configs == null) {
            ImsLog.logE(TAG, "Invalid config event");
            return;
        }
        ArrayList<ImsConfigElement> list;
        boolean isNew = false;
        final SparseArray<ArrayList<ImsConfigElement>> imsConfigElements = mConfigManager
                .getImsConfigElements();
        // Config elements are grouped per serviceId in the manager's shared SparseArray. A new
        // list is inserted there before any parsing, so the service key appears even if no element
        // is added.
        list = imsConfigElements.get(serviceId);
        ImsConfigElement element = null;

        if (list == null) {
            list = new ArrayList<ImsConfigElement>();
            imsConfigElements.put(serviceId, list);
        } else {
            // Finds the element for this instanceId. With duplicate instance ids, the last match
            // in the list is the one updated.
            for (final ImsConfigElement e : list) {
                if (e.getInstanceId() == instanceId) {
                    element = e;
                }
            }
        }

        if (element == null) {
            element = new ImsConfigElement(instanceId);
            isNew = true;
        }

        // StringTokenizer treats each '#' as a delimiter, so "a=1##b=2" yields "a=1" and "b=2",
        // and a single '#' splits as well.
        final StringTokenizer token = new StringTokenizer(configs, "##");
        while (token.hasMoreTokens()) {
            final String params = token.nextToken().trim();
            if (params == null || params.isEmpty()) {
                continue;
            }

            // Splits at the first '=' only, so "k=x=y" stores key "k" with value "x=y". A repeated
            // key overwrites the earlier value.
            final String[] param = params.split("=", 2);

            element.getMap().put(param[0], param[1]);
        }

        // A new element is appended only after its map has been filled; an existing element is
        // updated in place.
        if (isNew) {
            list.add(element);
        }
    }

    @Override
    public void addPcoInfoEvents(final Intent intent) {
        final ImsDiagnosticItem item = new ImsDiagnosticItem();
        item.mType = NWK_EVENT;
        item.mTitleMsg = "PCO :" + intent.getStringExtra("PcoAddresses");
        item.mTimestamp = intent.getStringExtra("Timestamp");
        add(item);
    }

    @Override
    public void updateSimData(final Intent i) {

        final int debugInfo = i.getIntExtra("DebugInfoType", -1);

        // Keys are stored only when the intent carries a "DebugInfoType" extra; no list item is
        // added here, unlike addSimDataEvent.
        if (debugInfo != -1) {

            boolean updatedCiperKey = mEncryptionKey
                    .setCipherKeyString(i.getStringExtra("CipherKeyString"));
            boolean updatedIntegrityKey = mEncryptionKey
                    .setIntegrityKeyString(i.getStringExtra("IntegrityKeyString"));

            // Log only when at least one key was updated
            if (updatedCiperKey || updatedIntegrityKey) {
                ImsLog.logI(TAG, "cipherKey or integrityKey updated");
            }
        }
    }

    @Override
    public void addVoPsIndicationEvents(final Intent intent) {
        final ImsDiagnosticItem item = new ImsDiagnosticItem();

        // The extra is a decimal string, not an int; it is parsed before it is compared with the
        // stored VoPS value.
        final int voPS = Integer.parseInt(intent.getStringExtra("VoPSIndication"));

        // An item is added only when the value changes. updateRegisterStatus may also change
        // mVoPSEnabled from the system property without adding any item.
        if (mRegisterState.mVoPSEnabled != voPS) {

            mRegisterState.mVoPSEnabled = voPS;

            item.mType = NWK_EVENT;
            item.mTitleMsg = "updated VoPS ind : \t "
                    + mRegisterState.mVoPSEnabled;
            item.mTimestamp = intent.getStringExtra("Timestamp");

            add(item);
        }
    }

    @Override
    public void addDedicatedBearerQosEvents(final Intent intent) {
        final ImsDiagnosticItem item = new ImsDiagnosticItem();
        item.mType = NWK_EVENT;
        int qosStatus = intent.getIntExtra("DedicatedBearerQosStatus", -1);
        int qci = intent.getIntExtra("DedicatedBearerQosQCI", -1);
        final XANNwkSvcType[] svcTypes = XANNwkSvcType.values();
        // The network service type arrives as an ordinal into XANNwkSvcType, and out-of-range
        // values fall back to NWK_TYPE_NONE. For example, index 6 is NWK_TYPE_WCDMA.
        final int svcTypeIndex = intent.getIntExtra("DedicatedBearerQosNwkSvcType", 0);
        XANNwkSvcType svcType = (svcTypeIndex >= 0 && svcTypeIndex < svcTypes.length)
                ? svcTypes[svcTypeIndex] : XANNwkSvcType.NWK_TYPE_NONE;
        int channel = intent.getIntExtra("DedicatedBearerEventChannel", -1);
        // Status 0 means removed and 1 means created; any other status, including a missing one
        // (-1), is labelled as set by IMS IPC. For example, status 1, QCI 1, channel 1 and index 6
        // give "QoS_CREATED : 1 for NWK_TYPE_WCDMA".
        if(qosStatus == 0) {
            StringBuilder stringTmp = new StringBuilder().append("QoS_REMOVED : ").append(qci);
            if(channel == 1) {
                stringTmp.append(" for ").append(svcType);
            }
            item.mTitleMsg = stringTmp.toString();
        } else if (qosStatus == 1) {
          StringBuilder stringTmp = new StringBuilder().append("QoS_CREATED : ").append(qci);
          if(channel == 1) {
              stringTmp.append(" for ").append(svcType);
          }
          item.mTitleMsg = stringTmp.toString();
        } else {
            item.mTitleMsg = "QoS_BY_IMS_IPC : " + qci;
        }
        item.mTimestamp = intent.getStringExtra("Timestamp");
        add(item);
    }

    @Override
    public void addServiceStateEvents(final Intent intent) {
        final ImsDiagnosticItem item = new ImsDiagnosticItem();
        item.mType = NWK_EVENT;
        item.mTitleMsg = intent.getStringExtra("ServiceState");
        item.mTimestamp = intent.getStringExtra("Timestamp");
        add(item);
    }

    @Override
    public void addIMSPDNEvents(final Intent intent) {
        final ImsDiagnosticItem item = new ImsDiagnosticItem();
        item.mType = NWK_EVENT;
        item.mTitleMsg = intent.getStringExtra("IMSPDNType");
        item.mTimestamp = intent.getStringExtra("Timestamp");
        add(item);
    }

    @Override
    public void addAPCSEvents(final Intent intent) {

        updateRegisterStatus(intent);

        final ImsDiagnosticItem item = new ImsDiagnosticItem();
        item.mType = ACS_EVENT;
        item.mAcsData = intent.getStringExtra("APCSData");
        item.mTimestamp = intent.getStringExtra("Timestamp");

        // A missing "APCSType" defaults to REQUEST_NONE, which the switch treats as an outgoing
        // configuration request.
        final int mAPCSType = intent.getIntExtra("APCSType",
                REQUEST_NONE);

        item.mDirection = INCOMMING;
        // Response cases keep this numeric title, so a 404 is listed as "404". Only the request
        // case and the default case replace it.
        item.mTitleMsg = Integer.toString(mAPCSType);

        switch (mAPCSType) {
        case REQUEST_NONE:
            item.mAcsType = ACS_TYPE.REQUEST_CONFIG;
            item.mDirection = OUTGOING;
            item.mTitleMsg = "HTTP Request\n" + " registerd : "
                    + mRegisterState.mRegistered + "\t icon : "
                    + mRegisterState.mIconState + "\t VoPS : "
                    + mRegisterState.mVoPSEnabled;
            break;
        case RESP_SUCCESS:
        // A 401 is classified as RESPONSE_SUCC, the same as a 200.
        case RESP_UNAUTHORIZED:
            item.mAcsType = ACS_TYPE.RESPONSE_SUCC;
            break;
        case RESP_BAD_REQ:
            item.mAcsType = ACS_TYPE.RESPONSE_BAD_REQ;
            break;
        case RESP_NOT_FOUND:
            item.mAcsType = ACS_TYPE.RESPONSE_NOT_FOUND;
            break;
        case RESP_SERVICE_UNAVAIL:
            item.mAcsType = ACS_TYPE.RESPONSE_SERVICE_UNAV;
            break;
        // Any other code, for example 500, is shown as no response.
        default:
            item.mTitleMsg = "No Response for ACS";
            item.mAcsType = ACS_TYPE.NO_RESPONSE;
            break;
        }

        add(item);
    }

    @Override
    public void addAPCSXml(final Intent intent) {

        updateRegisterStatus(intent);

        final ImsDiagnosticItem item = new ImsDiagnosticItem();
        item.mType = ACS_EVENT;
        item.mAcsData = intent.getStringExtra("APCSxml");
        item.mTimestamp = intent.getStringExtra("Timestamp");

        // An ACS XML payload is always listed as an incoming 200 response.
        item.mAcsType = ACS_TYPE.RESPONSE_SUCC;

        item.mDirection = INCOMMING;
        item.mTitleMsg = Integer.toString(RESP_SUCCESS);

        add(item);
    }

    @Override
    public void handleRegistrationEvent(final Intent i) {

        final ImsDiagnosticItem item = new ImsDiagnosticItem();
        boolean registered = i.getBooleanExtra("regState", false);
        String profileName = i.getStringExtra("profileName");
        String services = i.getStringExtra("services");

        item.mType = NWK_EVENT;
        item.mTimestamp = i.getStringExtra("Timestamp");
        // For example, regState true with profile "p" and services "s" gives "[REGISTERED: p] with
        // s".
        item.mTitleMsg = "["
                + (registered ? "REGISTERED: " : "DEREGISTERED: ")
                + profileName + "] with " + services;
        add(item);
    }

    @Override
    public void addSignalStrength(final String signal) {
        final ImsDiagnosticItem item = new ImsDiagnosticItem();

        item.mType = NWK_EVENT;
        item.mTitleMsg = signal;

        add(item);
    }

    @Override
    public void handleNotifyCallStatus(final Intent i) {
        int sessionId = i.getIntExtra("sessionId", -1);
        String callState = i.getStringExtra("callState");
        int callType = i.getIntExtra("callType", -1);
        String audioCodec = i.getStringExtra("audioCodec");

        // A missing sessionId or callType (-1), or a state containing "ENDED", clears the status,
        // and registrants then receive null. A missing state keeps the call with a null state.
        if (sessionId == -1 || callType == -1 || (callState != null && callState.contains("ENDED"))) {
            mLastCallStatus = null;
        } else {
            mLastCallStatus = new IImsDiagnosticManager.Call(sessionId,
                    callType,
                    callState, audioCodec);
        }
        mNotifyCallStatus
                .notifyRegistrants(new AsyncResult(null, mLastCallStatus,
                        null));
    }

    /**
     * Runs cmd through "/system/bin/sh -c", so redirections in cmd are handled by the shell. It
     * blocks until the process exits and returns 1 whatever the exit status; it returns -1 only
     * when launching or waiting throws.
     */
    int DoShellCmd(final String cmd) {

        ImsLog.log(TAG, "DoShellCmd : " + cmd);

        String[] shell_command = { "/system/bin/sh", "-c", cmd };

        try {

            ImsLog.log(TAG, "exec command");
            final Process p = Runtime.getRuntime().exec(shell_command);
            p.waitFor();
            ImsLog.log(TAG, "exec done");
            return 1;

        } catch (final IOException e) {

            ImsLog.log(TAG, "DoShellCmd - IOException");
            return -1;

        } catch (final SecurityException e) {

            ImsLog.log(TAG, "DoShellCmd - SecurityException");
            return -1;
        } catch (final InterruptedException e) {
            ImsLog.logE(TAG,
                    "InterruptedException: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Shows a toast, then runs dumpstate on a new thread so that the blocking shell call stays off
     * the main thread. When the dump finishes, it posts a second toast and, on eng builds, a call
     * to copyLog.
     */
    void runDumpstate(final String eventName) {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(
                        mContext,
                        "Now auto-dumping the logs plz wait...",
                        Toast.LENGTH_LONG)
                        .show();

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, 0);

        new Thread(new Runnable() {

            @Override
            public void run() {

                final String dstDir = Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + "/imslog";

                final File dataLogDirectory = new File(dstDir);
                if (!dataLogDirectory.exists()) {
                    dataLogDirectory.mkdir();
                }
                final SimpleDateFormat format = new SimpleDateFormat(
                        DATEFORMAT_DUMP);
                // The event name goes into a shell command line, keep only safe file name characters
                final String safeEventName = String.valueOf(eventName)
                        .replaceAll("[^A-Za-z0-9_.-]", "_");
                // The output file name is "dumpState_" plus the formatted time plus the sanitized
                // event name; a null eventName becomes "null" through String.valueOf.
                DoShellCmd("dumpstate > " + dstDir + "/dumpState_"
                        + format.format(new Date()) + safeEventName + ".log");

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(
                                mContext,
                                "auto-dump completed...\n\n" + "Please register "
                                        + "the logs at /sdcard/imslog.",
                                Toast.LENGTH_LONG).show();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                        if (DEBUG) {
                            copyLog();
                        }
                    }
                }, 0);
            }

        }).start();
    }

    /**
     * Classification stored in ImsDiagnosticItem.mAcsType by addAPCSEvents and addAPCSXml.
     */
    public static enum ACS_TYPE {
        REQUEST_CONFIG,
        REQUEST_JOIN,

        RESPONSE_ERR,
        RESPONSE_SUCC,

        NO_RESPONSE,

        RESPONSE_NOT_FOUND,
        RESPONSE_BAD_REQ,
        RESPONSE_SERVICE_UNAV
    }

    /**
     * Registration snapshot shared through mRegisterState; -1 means that the icon or VoPS value
     * has not been reported yet.
     */
    public static class RegisterState {
        public boolean mRegistered = false;
        public int mIconState = -1;
        public int mVoPSEnabled = -1;
    }

    /**
     * Values are selected by ordinal in addDedicatedBearerQosEvents, so reordering or inserting
     * constants changes which name an incoming index maps to.
     */
    public static enum XANNwkSvcType {
        NWK_TYPE_NONE,
        NWK_TYPE_NO_SRV,
        NWK_TYPE_AMPS,
        NWK_TYPE_CDMA,
        NWK_TYPE_GSM,
        NWK_TYPE_HDR,
        NWK_TYPE_WCDMA,
        NWK_TYPE_GPS,
        NWK_TYPE_WLAN,
        NWK_TYPE_HDR_INET,
        NWK_TYPE_HDR_IMS,
        NWK_TYPE_HDR_EMERGENCY,
    }
}
