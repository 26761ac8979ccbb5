package com.sec.imslogger.modules.interfaces;

/**
 * Unlike IEventSender, a failure to post surfaces as IllegalArgumentException rather than
 * NullPointerException.
 */
public interface IEventNotifier {

	/**
	 * Posts an event to notify the subscribers.
	 * @param event {@link Object} the event to post.
	 * @exception IllegalArgumentException if the event can't be posted.
	 */
	public void postEvent(final Object event) throws IllegalArgumentException;

}
