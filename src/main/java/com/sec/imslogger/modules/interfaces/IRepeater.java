package com.sec.imslogger.modules.interfaces;

/**
 * tryRepeat receives the current service state; getState reports only ENABLED or DISABLED.
 */
public interface IRepeater {
	  /**
     * All of over types of repeat State
     */
    public enum State {
    	ENABLED,
    	DISABLED
    }

    /**
     * Method that gets repeat state
     * @return {@link State} : state
     */
    public State getState();
    /**
     * Method that tries to repeat
     */
    public void tryRepeat(IServiceStateManager.ServiceState isStarted);
    /**
     * Method that cancel repeat
     */
    public void cancelRepeat ();

}
