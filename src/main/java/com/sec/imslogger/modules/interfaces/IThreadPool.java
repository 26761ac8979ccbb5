package com.sec.imslogger.modules.interfaces;

/**
 * Hands work to a pooled thread; a null runnable raises NullPointerException.
 */
public interface IThreadPool {

	/**
	 * Method that adds runnable object into thread pool cache
	 * @param runnable {@link Runnable} : Thread object
	 */
	void run(final Runnable runnable) throws NullPointerException;
}
