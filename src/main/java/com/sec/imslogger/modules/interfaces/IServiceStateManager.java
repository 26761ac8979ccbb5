package com.sec.imslogger.modules.interfaces;

public interface IServiceStateManager {
	
	/**
	 * Enumeration of all the available states
	 */
    public enum ServiceState {
        /**
         * ILimiter, IRepeater and ILoggingServiceState also take these values, so any change here
         * affects them too.
         */
        BOOTED,
        STARTING,
        STARTED,
        STOPPED,
        DUMPED,
        RUNNING,
        BLOCKED
    }

    /**
     * Checks the service life.
     */
    public void checkServiceLife();

    /**
	 * Changes the current state.
	 * @param newState the new state to switch to.
	 */
	public void changeState(final ServiceState newState);
	
	/**
	 * Get the current state.
	 * @return the current state.
	 */
	public ServiceState getState();
	
	/**
	 * Gets the time of the current state.
	 * @return the time of the current state.
	 */
	public long getTime();

}
