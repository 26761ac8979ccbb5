/*
 * Declares integer result codes and a Handler accessor for query messages. The codes are not in
 * numeric order, and no constant here takes the value 4.
 */
package com.sec.imslogger.modules.interfaces;

import android.os.Handler;

public interface IQuery {

	public static final int QUERY_DUMPSTATE_DONE = 0;
	public static final int QUERY_DUMPSTATE_START = 1;
	public static final int QUERY_CLEARED_LOGS_DONE = 2;
	public static final int QUERY_TCPDUMP_NOT_AVAILABLE = 3;
	public static final int QUERY_TRIGGERED_REPEAT = 6;
	public static final int QUERY_START_LOGGING_SUCCESS = 5;
	public static final int QUERY_EXECUTE_EXTERNAL_COMMAND_FAIL = 8;
	public static final int QUERY_NEED_REBOOT_DEVICE = 7;
	
	
	public Handler getHandler ();
	
}
