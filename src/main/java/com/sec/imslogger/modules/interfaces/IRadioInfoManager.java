/*
 * Lets Handlers register and unregister for radio event codes 5000 to 5003.
 */
package com.sec.imslogger.modules.interfaces;

import android.os.Handler;

public interface IRadioInfoManager {

	/**
	 * 5000 also equals EVENT_NOTIFY_CALL_STATUS in IImsDiagnosticManager.
	 */
	public static final int EVENT_PHONE_STATE_CHANGED = 5000;
	public static final int EVENT_SIGNAL_STRENGTH_CHANGED = 5001;
	public static final int EVENT_SERVICE_STATE_CHANGED = 5002;
	public static final int EVENT_CELL_LOCATION_CHANGED = 5003;

	public void register(Handler h, int event, Object extras);

	public void unRegister(Handler h, int event);

}
