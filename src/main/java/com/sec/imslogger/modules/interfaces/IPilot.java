package com.sec.imslogger.modules.interfaces;

/**
 * Each pilot collects one kind of log listed in PilotType and is driven through start, stop and
 * clear.
 */
public interface IPilot {

	/**
	 * Interface for pilots(Logcat/TCPDump/Record/SecretLog/DumpState)
	 */
	/**
	 * All of over types of PilotType
	 */
	public enum PilotType {
		UNKNOWN,
		LOGCAT,
		PCAP,
		RECORD,
		SLIENTLOG,
		DUMPSTATE,
	}
	/**
	 * Method that starts pilot
	 */
	public void start ();
	/**
	 * Method that stops pilot
	 */
	public void stop ();
	/**
	 * Method that clears pilot
	 */
	public void clear ();

}
