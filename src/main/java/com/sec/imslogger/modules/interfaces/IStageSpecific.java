package com.sec.imslogger.modules.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.google.inject.Stage;

/**
 * Behaviour that varies by device and build; getStage exposes the Guice Stage in use.
 */
public interface IStageSpecific {
    /**
     * Enumeration of available tcpdump types/ways for the current OS
     * the service might be started.
     */
    public enum TcpdumpType {
        /**
         * UNAVAILABLE is a valid result, so callers must handle having no tcpdump method at all.
         */
        SERVICE,
        SHELL,
        OEMRIL,
        UNAVAILABLE
    }

    /**
     * Enumeration of all available Return codes after parsing of the Policy file:
     * 	SUCCESS : The required device is supported
     *	FAILURE_MODEL : The required device model is wrong 
     *	FAILURE_IMEI : The required device IMEI is wrong 
     *	FAILURE_DATE : The required device policy is applied to specified date 
     *
     */
    public enum RetCodeForPolicy {
		/**
		 * Only SUCCESS means the policy accepted this device; each failure names the check that
		 * rejected it.
		 */
		SUCCESS,
    	FAILURE_MODEL,
		FAILURE_IMEI,
		FAILURE_DATE
    }

    /**
     * Current modem type
     */
    public enum ModemType {
    	/**
    	 * UNKNOWN is first, so it is the fallback when the modem cannot be identified.
    	 */
    	UNKNOWN,
    	QCOM,
    	BCOM,
    	SMDK
    }

    /**
     * Current status of the service
     *
     */
    public enum ServiceLife {
    	KILL,
    	ALIVE
    }

    /**
     * Returns the type of tcpdump available for this OS.
     * @return the way tcpdump is started.
     */
    public TcpdumpType getAvailableTcpdump();

    /**
     * Check if the data file can be queried.
     * @return true if this module can be queried, otherwise false.
     */
    public boolean isAvailableJudgment();

    /**
     * Get the version of ImsFramework which the device supporting
     */
    public String getImsFrameworkVersion();

				public boolean isAvailableSettingsPage ();
				public boolean isAvailableSipPage ();
				public boolean isAvailableFileMgrPage ();
				public boolean isAvailableConfigPage();
				/**
				 * The record query result is kept between setRecordQueryResult and
				 * getRecordQueryResult, so a read before any set may find nothing.
				 */
				public Intent getRecordQueryResult ();
				public void setRecordQueryResult (Intent recordQueryResult);
				public void setMainActivity (Activity activity);
				public void finishActivities ();
				public void setForceLogging (boolean isForceLogging);
                public Stage getStage();
                public boolean checkPolicies ();
				public boolean isAvailableDmService();
				public ServiceLife getServiceLife ();
				public ModemType getModemType ();
				public boolean isAvailableRecord();
}
