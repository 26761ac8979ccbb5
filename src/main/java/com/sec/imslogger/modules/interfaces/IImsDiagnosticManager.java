package com.sec.imslogger.modules.interfaces;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sec.imslogger.diagnostic.ImsDiagnosticItem;
import com.sec.imslogger.fragment.adapter.DebugInfoAdapter;

import java.util.ArrayList;

/**
 * Turns IMS intents and bundles into diagnostic items and notifies registered handlers. Most add
 * and handle methods take the raw Intent and read their own extras.
 */
public interface IImsDiagnosticManager {

    /**
     * Same value as IRadioInfoManager.EVENT_PHONE_STATE_CHANGED (5000), so a handler registered
     * for both cannot tell the two messages apart by what alone.
     */
    public static final int EVENT_NOTIFY_CALL_STATUS = 5000;

    /**
     * Value holder for one call; the fields have package access, so code in the same package can
     * still change them.
     */
    public static class Call {

        int mSessionId;
        int mCallType;
        String mCallState;
        String mAudioCodecName;

        /**
         * Values are stored as given, so a null state or codec name comes back unchanged from the
         * getters.
         */
        public Call(int sessionId, int callType, String callState, String audioCodecName) {
            mSessionId = sessionId;
            mCallType = callType;
            mCallState = callState;
            mAudioCodecName = audioCodecName;
        }

        public int getSessionId() {
            return mSessionId;
        }

        public int getCallType() {
            return mCallType;
        }

        public String getCallState() {
            return mCallState;
        }

        public String getAudioCodecName() {
            return mAudioCodecName;
        }
    }

	/**
	 * The list behind the diagnostic view; clearItems and the add methods change what it holds.
	 */
	public ArrayList<ImsDiagnosticItem> getItems();

    /**
	 * Registers a handler to be notified by the diagnostic manager.
	 * @param h the handler to be notified
	 * @param what the message code
	 * @param obj the object sent with the message
	 */
	public void register(final Handler h, final int what, final Object obj);
	
	/**
	 * Unregisters the handler for the given message code.
	 * @param h the handler
	 * @param what the message code
	 */
	public void unRegister(final Handler h, final int what);
	
	/**
	 * Updates the Adapter data list and refresh screen.
	 * @param intent the parameter to be used in the diagnostic item.
	 */
	public void notify(final Intent intent);
	
	/**
	 * Method that handles the registration event
	 * 
	 * @param intent {@link Intent} to get the data
	 */
	public void handleRegistrationEvent(final Intent intent);
	
	/**
	 * Notifies the stack event
	 * @param bundle Data sent to notify debuginfo
	 */
	public void stackEventNotify(final Bundle bundle);
	
	/**
	 * Sets the adapter used to update this item.
	 * @param adapter the debugInfoAdapter instance to be updated.
	 */
	public void setAdapter(final DebugInfoAdapter adapter);
	
	/**
	 * Clears the items.
	 */
	public void clearItems();
	
	/**
	 * Method that add the network info to diag list
	 *
	 * @param intent {@link Intent} to get the data
	 */
	public void addNetworkInfoEvents(final Intent intent);
	
	/**
	 * Method that adds the PCO Info to diag list
	 * @param intent {@link Intent} to get the data
	 */
	public void addPcoInfoEvents(final Intent intent);
	
	/**
	 * Method that adds the VoPS indication to diag list
	 * 
	 * @param intent {@link Intent} to get the data
	 */
	public void addVoPsIndicationEvents(final Intent intent);
	
	/**
	 * Method that adds the IMS PDN events to diag list
	 * 
	 * @param intent {@link Intent} to get the data
	 */
	public void addIMSPDNEvents(final Intent intent);
	
	/**
	 * Method that add the APCS Data to diag list
	 * 
	 * @param intent {@link Intent} to get the data
	 */
	public void addAPCSEvents(final Intent intent);
	
	/**
	 * Method that adds the APCS xml to diag list
	 * 
	 * @param intent {@link Intent} to get the data
	 */
	public void addAPCSXml(final Intent intent);
	
	/**
	 * Method that add the Dedicated bearer Qos status to diag list
	 * 
	 * @param intent {@link Intent} to get the data
	 */
	public void addDedicatedBearerQosEvents(final Intent intent);
	
	/**
	 * Method that add the service state to diag list
	 * 
	 * @param intent {@link Intent} to get the data
	 */
	public void addServiceStateEvents(final Intent intent);
	
	/**
	 * Method that updates the registration icon
	 *
	 * @param intent {@link Intent} to get the data
	 */
	public void updateRegIcon(final Intent intent);
	
	/**
	 * Method that handles intent that reports sim data
	 *
	 * @param intent {@link Intent} to get the data
	 */
	public void updateSimData(final Intent intent);
	
	/**
	 * Sets the parameter from the event data.
	 *
	 * @param intent {@link Intent} to get the data
	 */
	public void setParameter(final Intent intent);
	
	/**
	 * Method that add the sim data events to diag list
	 * @param intent {@link Intent} to get the data
	 */
	public void addSimDataEvent (final Intent intent);
	
	/**
	 * Method that handles intent that reports imsconfig events
	 *
	 * @param intent {@link Intent} to get the data
	 */
	public void handleImsConfigEvent(final Intent intent);
	
	/**
	 * Handles the call status notification
	 * @param intent {@link Intent} to get the data
	 */
	public void handleNotifyCallStatus(final Intent intent);
	
	/**
	 * Add signal strength value to diag list
	 * @param dbm {@link String} to be handled
	 */
	public void addSignalStrength(final String dbm);
	
	/**
	 * Called when failed event received
	 * @param intent {@link Intent} to handle
	 */
	public void handleFailedEvent(final Intent intent);
	
	/**
	 * The boolean result is the only declared way to learn that the write failed.
	 */
	public boolean writeLog(final String string);

}
