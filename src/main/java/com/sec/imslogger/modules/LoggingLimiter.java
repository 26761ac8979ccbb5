/*
 * Schedules a wake-up broadcast one hour ahead when recording is available and a RECORD pilot
 * exists, and cancels it on clear. Both methods build their PendingIntent from the same stored
 * intent with request code 0, so they refer to the same pending broadcast. The broadcast carries
 * the COMMAND action with a "limited" extra of 0.
 */
package com.sec.imslogger.modules;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.sec.imslogger.modules.interfaces.ILimiter;
import com.sec.imslogger.modules.interfaces.IPilot;
import com.sec.imslogger.modules.interfaces.IServiceStateManager;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.modules.pilots.PilotBase;
import com.sec.imslogger.modules.pilots.PilotListManager;
import com.sec.imslogger.util.ImsLog;

import java.util.Calendar;

public class LoggingLimiter implements ILimiter {
	private final static String TAG = LoggingLimiter.class.getSimpleName() +"_rapis";
	@Inject
	public LoggingLimiter(Context context, IStageSpecific stageSpec, Constants constants){
		mContext = context;
		mStageSpec = stageSpec;
		mConstants = constants;
		// Built once so watch and clear derive matching PendingIntents; a differently built intent
		// would leave clear unable to cancel the alarm.
		mLimitedIntent = new Intent(mConstants.getActionUri(Constants.ActionUris.COMMAND));
		mLimitedIntent.putExtra("limited", 0);
	}

	final private Context mContext;
	final private IStageSpecific mStageSpec;
	final private Constants mConstants;
	final private Intent mLimitedIntent;

	@Override
	public void watch(IServiceStateManager.ServiceState state) {
		ImsLog.logD(TAG, "watch for "+state);
		if (!mStageSpec.isAvailableRecord()){
			return;
		}
		PilotListManager pilotsManager = PilotListManager.getInstance();
		PilotBase pilot = pilotsManager.getPilot(IPilot.PilotType.RECORD);

		if (pilot != null) {
			Calendar c = Calendar.getInstance();
			long curTime = System.currentTimeMillis();
			c.setTimeInMillis(curTime);
			// E.g. a call at 10:15 schedules the broadcast for 11:15.
			c.add(Calendar.HOUR, 1);

			PendingIntent pending = PendingIntent.getBroadcast(mContext, 0, mLimitedIntent, 0);

			AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP fires at wall-clock time and wakes the device; setting again with the
			// same PendingIntent replaces the earlier alarm rather than adding one.
			alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pending);

			ImsLog.logD(TAG, "setAlaramManager with " +c.getTimeInMillis());
		}
	}

	@Override
	public void clear(){
		ImsLog.logD(TAG, "clear watch");
		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		// Cancels any alarm whose PendingIntent matches the one watch created; with none pending,
		// nothing changes.
		alarmManager.cancel(PendingIntent.getBroadcast(mContext, 0, mLimitedIntent, 0));
	}
}
