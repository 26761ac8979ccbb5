package com.sec.imslogger.modules.interfaces;

import com.sec.imslogger.modules.ExternalCommandType;
import com.sec.imslogger.services.LoggingService;

/**
 * The service passed to registerService is the one notified of commands; unRegisterService
 * detaches it.
 */
public interface IExternalCommandManager {
	/**
	 * Only two actions are defined; a new one needs handling wherever CommandType is switched on.
	 */
	public enum CommandType {
		ACTION_START,
		ACTION_STOP
	}

	/**
	 * Registers the service with the external command manager.
	 * @param service the service to be notified by external command manager.
	 */
	public void registerService (LoggingService service);

	/**
	 * Registers an external command.
	 * @param externalCommandType the external command to be registered.
	 * @return true if success. Otherwise, return false.
	 */
	public boolean registerCommand(ExternalCommandType externalCommandType);

	/**
	 * Unregisters the service from the external command manager.
	 */
	public void unRegisterService ();

}
