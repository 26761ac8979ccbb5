/*
 * Starts and stops the app's logging and DM services by explicit component name, and can end the
 * process. executeService routes a command to one or both services; each helper first looks the
 * service up among running services so START is skipped when it is already up. The constructor
 * registers a receiver for the FINISH action that stops only the logging service and finishes
 * activities. killServices posts a delayed task on the main looper that stops both services,
 * finishes activities and kills the process only if neither service is still listed as running.
 */
package com.sec.imslogger.modules;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.modules.interfaces.IServiceStarter;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

import java.util.Iterator;
import java.util.List;

@Singleton
public class ImsLoggerServiceStarter extends Handler implements IServiceStarter{
	private final static String TAG = ImsLoggerServiceStarter.class.getSimpleName() +"_rapis";
	final private Context mContext;
	final private IStageSpecific mStageSpec;
	final private Constants mConstants;
	
	@Inject
	public ImsLoggerServiceStarter(Context context, IStageSpecific stageSpec, Constants constants){
		// Binding the handler to the main looper makes postDelayed tasks run on the main thread
		// whatever thread calls killServices.
		super(Looper.getMainLooper());

		ImsLog.logD(TAG, "ImsLoggerServiceStarter()");
		mContext = context;
		mStageSpec = stageSpec;
		mConstants = constants;
		
		IntentFilter filter = new IntentFilter(mConstants.getActionUri(Constants.ActionUris.FINISH));
		// The broadcast-permission argument means only senders holding the logging-service
		// permission can deliver FINISH to this receiver.
		mContext.registerReceiver(mReceiver, filter, mConstants.getPermissionUri(Constants.Permissions.LOGGING_SERVICE), null);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

	@Override
	public void executeService(IServiceStarter.ServiceCommand cmd, IServiceStarter.SERVICES scope) {
		ImsLog.logD(TAG, "executeService[" +cmd + "] for ["+scope+"]");

		switch(scope){
			case DM_SERVICE:
				executeDmService(cmd);
				break;
			case LOGGING_SERVICE:
				executeLoggingService(cmd);
				break;
			// For ALL_SERVICE the logging service is handled before the DM service; their
			// individual results are discarded.
			case ALL_SERVICE:
				executeLoggingService(cmd);
				executeDmService(cmd);
				break;
			default:
				ImsLog.logE(TAG, "Unexpected executeService handle:"+cmd);
				break;
		}
	}

	@Override
	public void killServices() {
		// Runs 200 ms after the call; if either service is still reported as running then, the
		// process is left alive.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				executeService(IServiceStarter.ServiceCommand.STOP, IServiceStarter.SERVICES.ALL_SERVICE);
				mStageSpec.finishActivities();
				
				if (!isRunningService("com.sec.imslogger.services.LoggingService") && 
					!isRunningService("com.sec.imslogger.services.ImsDmService")
				) {
					ImsLog.logD(TAG, "all service are stopped and will be terminated process");
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		};
		
		this.postDelayed(r, 200);
	}
	
	/**
	 * Returns true when the service was already running, was started, or a stop was requested;
	 * false when startService does not return this component, or for any command other than START
	 * or STOP.
	 */
	boolean executeDmService(IServiceStarter.ServiceCommand cmd){
		boolean isRunning = isRunningService("com.sec.imslogger.services.ImsDmService");
		ImsLog.logD(TAG, "isRunning DM service: " + isRunning);
		ComponentName component = new ComponentName("com.sec.imslogger", "com.sec.imslogger.services.ImsDmService");

		Intent dmService = new Intent().setComponent(component);
		switch (cmd) {
			case START:
				if(isRunning){
					ImsLog.logD(TAG, "already running service");
					return true;
				} else {
					// startService returns the started component, or null when none was found, so
					// any mismatch counts as failure.
					if (!component.equals(mContext.startService(dmService))) {
						ImsLog.logE(TAG, "DM service can't start");
						return false;
					}
				}
				break;
			case STOP: 
				mContext.stopService(dmService);
				break;
			default :
				ImsLog.logE(TAG, "Unexpected handle:"+cmd);
				return false;
		}
		return true;
	}

	/**
	 * Mirrors executeDmService for the logging service, with the same return rules.
	 */
	boolean executeLoggingService(IServiceStarter.ServiceCommand cmd){
		boolean isRunning = isRunningService("com.sec.imslogger.services.LoggingService");
		ComponentName component = new ComponentName("com.sec.imslogger", "com.sec.imslogger.services.LoggingService");
		Intent loggingService = new Intent().setComponent(component);

		ImsLog.logD(TAG, "isRunning LO service: " + isRunning);
		switch (cmd) {
			case START:
				if (isRunning) {
					ImsLog.logD(TAG, "already running service");
					return true;
				} else {
					if (!component.equals(mContext.startService(loggingService))) {
						ImsLog.logE(TAG, "LO service can't start");
						return false;
					}
				}
				break;
			case STOP:
				mContext.stopService(loggingService);
				break;
			default :
				ImsLog.logE(TAG, "Unexpected handle:"+cmd);
				return false;
		}
		return true;
	}

	/**
	 * The action is compared case-insensitively, and only the logging service is stopped here; the
	 * DM service keeps running.
	 */
	final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (mConstants.getActionUri(Constants.ActionUris.FINISH).equalsIgnoreCase(action)) {
				ImsLog.logD(TAG, "ActionUris.FINISH");
				executeService(IServiceStarter.ServiceCommand.STOP, IServiceStarter.SERVICES.LOGGING_SERVICE);
				mStageSpec.finishActivities();
			}
		}
	};

	/**
	 * Matches on the class name alone, not the package; requesting Integer.MAX_VALUE entries keeps
	 * the running-services list from being truncated.
	 */
	private boolean isRunningService(String serviceName) {
		ActivityManager manager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);

		Iterator<RunningServiceInfo> iterator = services.iterator();
		while(iterator.hasNext()) {
			RunningServiceInfo serviceInfo = iterator.next();
			if(serviceName.equals(serviceInfo.service.getClassName())){
				return true;
			}
		}
		return false;
	}
}
