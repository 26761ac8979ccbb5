package com.sec.imslogger.modules.interfaces;

/**
 * Same purpose as IEventNotifier, but a null event raises NullPointerException.
 */
public interface IEventSender {

	/**
	 * Posts an event to notify the subscribers.
	 * @param event {@link Object} the event to post.
	 * @exception NullPointerException if event is null.
	 */
	public void post(final Object event) throws NullPointerException;
}
