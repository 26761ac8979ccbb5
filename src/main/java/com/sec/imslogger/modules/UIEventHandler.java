/*
 * Turns IQuery message codes into user-facing toasts. Other modules get the shared Handler through
 * getHandler and send a code, as the service state manager's started state does with
 * QUERY_START_LOGGING_SUCCESS. Because the Handler is bound to the main looper, each toast is
 * shown on the main thread whatever thread sent the code.
 */
package com.sec.imslogger.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.R;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.modules.interfaces.IQuery;
import com.sec.imslogger.util.ImsLog;

@Singleton
public class UIEventHandler implements IQuery {

    private static final String TAG = UIEventHandler.class.getSimpleName() + "_rapis";

    private final Context mContext;
    private final IFileManager mFileManager;
    private final Constants mConstants;

    @Inject
    public UIEventHandler(Context context, IFileManager fileManager, Constants constants) {
        
        ImsLog.logV(TAG, "UIEventHandler");

        mContext = context;
        mFileManager = fileManager;
        mConstants = constants;
    }

    /**
     * Every caller gets the same Handler instance, so all messages are queued on the main looper
     * in the order they arrive.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * This Handler is created during field initialization, but it reads the context, file manager
     * and constants only when a message is handled.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            ImsLog.logD(TAG, "handleMessage: " + msg.what);

            // Codes with no case here are only logged by the line above, and nothing is shown.
            switch (msg.what) {
                case QUERY_DUMPSTATE_START: {
                    String indString = mContext.getResources().getString(
                            R.string.query_dumpstate_start);
                    Toast.makeText(mContext, indString, Toast.LENGTH_LONG).show();
                    break;
                }
                case QUERY_DUMPSTATE_DONE: {

                    String indString = mContext.getResources().getString(
                            R.string.query_dumpstate_done);
                    Toast.makeText(mContext, indString, Toast.LENGTH_LONG).show();

                    // A finished dumpstate also broadcasts the UPDATE action, matching the
                    // broadcast the dumped service state sends.
                    mContext.sendBroadcast(new Intent(mConstants.getActionUri(Constants.ActionUris.UPDATE)));

                    break;
                }
                case QUERY_TCPDUMP_NOT_AVAILABLE: {
                    String indString = mContext.getResources().getString(
                            R.string.query_tcpdump_not_available);
                    Toast.makeText(mContext, indString, Toast.LENGTH_LONG).show();
                    break;
                }
                // This is the only case that uses the short toast duration; all other cases use
                // the long one.
                case QUERY_CLEARED_LOGS_DONE: {
                    String indString = mContext.getResources().getString(
                            R.string.query_clear_log_from_buffer);
                    Toast.makeText(mContext, indString, Toast.LENGTH_SHORT).show();
                    break;
                }
                case QUERY_NEED_REBOOT_DEVICE: {
                    String indString = mContext.getResources().getString(
                            R.string.query_need_reboot_device);
                    Toast.makeText(mContext, indString, Toast.LENGTH_LONG).show();
                    break;
                }
                case QUERY_START_LOGGING_SUCCESS: {
                    // The current log directory from the file manager is appended to the success
                    // text, so the user sees where logs are written.
                    String indString = mContext.getResources().getString(
                            R.string.query_logging_start_success) + mFileManager.getDirectory();
                    Toast.makeText(mContext, indString, Toast.LENGTH_LONG).show();
                    break;
                }
                case QUERY_TRIGGERED_REPEAT: {
                    String indString = mContext.getResources().getString(
                            R.string.query_trigerred_repeat_logging);
                    Toast.makeText(mContext, indString, Toast.LENGTH_LONG).show();
                    break;
                }
                case QUERY_EXECUTE_EXTERNAL_COMMAND_FAIL: {
                    String indString = mContext.getResources().getString(
                            R.string.query_execute_external_command_fail);
                    Toast.makeText(mContext, indString, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
    };
}
