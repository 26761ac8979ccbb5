package com.sec.imslogger.modules.interfaces;

/**
 * Reports a service state together with its timestamp as a long.
 */
public interface ILoggingServiceState {
	
	/**
	 * Method that gets Service state
	 * @return {@link IServiceStateManager.ServiceState} : Enum type of ServiceState
	 */
	public IServiceStateManager.ServiceState getState();
	/**
	 * Method that gets time
	 * @return {@link Long}: updated time
	 *
	 */
	public long getTime();

}
