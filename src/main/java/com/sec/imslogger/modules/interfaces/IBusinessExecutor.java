package com.sec.imslogger.modules.interfaces;

/**
 * Queues work onto the business thread; a null command is rejected with NullPointerException.
 */
public interface IBusinessExecutor {

	/**
	 * Adds a command into the business execution queue.
	 * @param command {@link Runnable} command to execute.
	 * @exception NullPointerException if command is null.
	 */
	public void executeInBusinessThread(final Runnable command) throws NullPointerException;
}
