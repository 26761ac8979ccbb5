/*
 * Shows the IMS diagnostic log as a clickable list, plus three live status lines for signal
 * strength, cell location and the current call's codec. The list and its adapter share the item
 * list from the injected diagnostic manager, and the same adapter is also registered with that
 * manager. Radio and call events reach mHandler only between onResume and onPause; each case
 * unwraps the AsyncResult and updates its TextView. Tapping a message entry hands it to the
 * ImsWebGenerator singleton and opens DetailSipViewActivity.
 */
package com.sec.imslogger.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.imslogger.DetailSipViewActivity;
import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.R;
import com.sec.imslogger.diagnostic.ImsDiagnosticItem;
import com.sec.imslogger.diagnostic.ImsDiagnosticManager;
import com.sec.imslogger.diagnostic.ImsWebGenerator;
import com.sec.imslogger.fragment.adapter.DebugInfoAdapter;
import com.sec.imslogger.modules.CellLocationInfo;
import com.sec.imslogger.modules.RadioInfo;
import com.sec.imslogger.modules.interfaces.IImsDiagnosticManager;
import com.sec.imslogger.modules.interfaces.IRadioInfoManager;
import com.sec.imslogger.util.ImsLog;

public class ImsLoggerViewerFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    private static final String TAG = ImsLoggerViewerFragment.class
            .getSimpleName() + "_rapis";

    private TextView mTvSignalStrengthInfo;
    private TextView mTvCellLocationInfo;
    private TextView mTvCurrentCodecInfo;
    private ListView mListView;
    private DebugInfoAdapter mAdapter = null;
    private IRadioInfoManager mRadioInfoManager;
    private IImsDiagnosticManager mDiagnosticManager;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the fragment. Each message's obj must be an AsyncResult whose result has the type cast for
     * its what value, or the cast throws.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImsLog.logD(TAG, "handleMessage with " + msg.what);
            switch (msg.what) {
            case IImsDiagnosticManager.EVENT_NOTIFY_CALL_STATUS:
                onCurrentCodecInfoChanged((IImsDiagnosticManager.Call)((AsyncResult)msg.obj).result);
                break;
            case IRadioInfoManager.EVENT_SIGNAL_STRENGTH_CHANGED:
                onSignalStrengthChanged((RadioInfo)((AsyncResult)msg.obj).result);
                break;
            case IRadioInfoManager.EVENT_CELL_LOCATION_CHANGED:
                onCellLocationChanged((CellLocationInfo)((AsyncResult)msg.obj).result);
                break;
            default:
                ImsLog.logE(TAG, "Unexpected handle:" + msg.what);
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        ImsLog.logD(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_page_viewer,
                container, false);

        // The managers are fetched here rather than in onCreate, so both stay null until the view
        // exists; onResume and onPause depend on them being set.
        mDiagnosticManager = ImsLoggerApplication.getInjector().getInstance(IImsDiagnosticManager.class);
        // The adapter wraps the list returned by getItems(), and setAdapter registers that same
        // adapter with the manager.
        mAdapter = new DebugInfoAdapter(getActivity(), R.layout.diagnostic_item, mDiagnosticManager.getItems());
        mDiagnosticManager.setAdapter(mAdapter);
        mListView = (ListView)rootView.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mTvSignalStrengthInfo = (TextView)rootView.findViewById(R.id.tv_signalstrength_info);
        mTvCellLocationInfo = (TextView)rootView.findViewById(R.id.tv_celllocation_info);
        mTvCurrentCodecInfo = (TextView)rootView.findViewById(R.id.tv_current_codec_info);

        mRadioInfoManager = ImsLoggerApplication.getInjector().getInstance(IRadioInfoManager.class);

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    /**
     * Clearing empties the manager's items. For every menu item, including the clear action, the
     * method returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_clear:
            mDiagnosticManager.clearItems();
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImsLog.logV(TAG, "onDestroy()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the same three registrations made in onResume, so no events reach the handler
        // while the fragment is paused.
        mRadioInfoManager.unRegister(mHandler, IRadioInfoManager.EVENT_SIGNAL_STRENGTH_CHANGED);
        mRadioInfoManager.unRegister(mHandler, IRadioInfoManager.EVENT_CELL_LOCATION_CHANGED);
        mDiagnosticManager.unRegister(mHandler, IImsDiagnosticManager.EVENT_NOTIFY_CALL_STATUS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated on every resume and undone in each onPause; every event is
        // registered with a null third argument.
        mRadioInfoManager.register(mHandler, IRadioInfoManager.EVENT_SIGNAL_STRENGTH_CHANGED, null);
        mRadioInfoManager.register(mHandler, IRadioInfoManager.EVENT_CELL_LOCATION_CHANGED, null);
        mDiagnosticManager.register(mHandler, IImsDiagnosticManager.EVENT_NOTIFY_CALL_STATUS, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ImsLog.logV(TAG, "onItemClicked position : " + position);

        try {
            // getItemAtPosition asks the adapter's getItem, and the result is cast to
            // ImsDiagnosticItem.
            ImsDiagnosticItem item = (ImsDiagnosticItem) mListView.getItemAtPosition(position);
            // These item types have no detail view
            if(item.getType() == ImsDiagnosticManager.NWK_EVENT || item.getType() == ImsDiagnosticManager.ACS_EVENT || item.getType() == ImsDiagnosticManager.ICON_EVENT) {
                return;
            }

            // The intent carries no extras; the entry is handed over only through the
            // ImsWebGenerator singleton, which is why setItem runs before startActivity.
            ImsWebGenerator webGenerator = ImsWebGenerator.getInstance();
            webGenerator.setItem(item);
            startActivity(new Intent(getActivity(), DetailSipViewActivity.class));

        } catch (Resources.NotFoundException e) {
            ImsLog.logE(TAG, "NotFoundException: " + e.getMessage());
        }
    }

    /**
     * Lets callers refresh the list; it does nothing if called before onCreateView has built the
     * adapter.
     */
    public void notifyDataSetChanged() {
        if ( mAdapter != null ) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Skips events whose payload is null and events that arrive before the view has been created.
     */
    private void onCellLocationChanged(CellLocationInfo location) {
        if (location != null && mTvCellLocationInfo != null) {
            ImsLog.logD(TAG, "cellLocation: " + location.getCellLocationInfo());
            mTvCellLocationInfo.setText(location.getCellLocationInfo());
        }
    }

    /**
     * Besides showing the reading, this passes the same string to the diagnostic manager's
     * addSignalStrength.
     */
    private void onSignalStrengthChanged(RadioInfo radioInfo) {
        if (radioInfo != null && mTvSignalStrengthInfo != null) {
            mTvSignalStrengthInfo.setText(radioInfo.toString());
            mDiagnosticManager.addSignalStrength(radioInfo.toString());
        }
    }

    /**
     * A null call resets the line to the "[---]" placeholder; otherwise it shows the call's
     * session id in brackets, followed by its audio codec name.
     */
    private void onCurrentCodecInfoChanged(IImsDiagnosticManager.Call activeCall) {
        if (activeCall != null) {
            mTvCurrentCodecInfo.setText("Current Call [" + activeCall.getSessionId() + "] " +
            activeCall.getAudioCodecName());
        } else {
            mTvCurrentCodecInfo.setText("[---]");
        }
    }
}
