/*
 * Declares a nested enum of four commands: START, STOP, CLEAR, RESTART.
 */
package com.sec.imslogger.modules;

public interface ICommandState {
	public static enum CommandState{
		START,
		STOP,
		CLEAR,
		RESTART
	}
}
