package com.sec.imslogger.modules.interfaces;

/**
 * Registered subscribers receive posted events until unregistered; a null subscriber is rejected
 * with NullPointerException either way.
 */
public interface IEventBus {

	/**
	 * Registers the subscriber.
	 * @param subscriber the subscriber.
	 * @exception NullPointerException if subscriber is null.
	 */
	public void register(final Object subscriber) throws NullPointerException;

	/**
	 * Unregisters the subscriber.
	 * @param subscriber the subscriber.
	 * @exception NullPointerException if subscriber is null.
	 */
	public void unregister(final Object subscriber) throws NullPointerException;

}
