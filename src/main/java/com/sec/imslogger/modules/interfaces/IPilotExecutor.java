package com.sec.imslogger.modules.interfaces;

import com.sec.imslogger.modules.ICommandState;

/**
 * Applies one CommandState to the pilots; the mapping to each pilot lives in implementations.
 */
public interface IPilotExecutor {

	/**
	 * Interface for executing pilots(Logcat/TCPDump/Record/SecretLog/DumpState)
	 * Method that executes pilot states
	 * @param commands {@link ICommandState.CommandState} : All of over types of CommandState 
	 */
	public void execute (ICommandState.CommandState commands);
	
}
