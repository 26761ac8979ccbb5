package com.sec.imslogger.modules.interfaces;

/**
 * Reacts to each service state passed to watch; clear resets the limiter.
 */
public interface ILimiter {

	/**
	 * Watches the new state of the service
	 * @param newState {@link IServiceStateManager.ServiceState}: new state of Service
	 */
	public void watch(final IServiceStateManager.ServiceState newState);
	

	/**
	 * Clear ILimiter Object
	 */
	public void clear();
}
