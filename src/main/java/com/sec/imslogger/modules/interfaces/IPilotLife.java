/*
 * Enumerates a pilot's lifecycle states: idle, in progress, running.
 */
package com.sec.imslogger.modules.interfaces;

public interface IPilotLife {

	public enum PilotLife {
		IDLE,
		INPROGRESS,
		RUNNING
	}
}
