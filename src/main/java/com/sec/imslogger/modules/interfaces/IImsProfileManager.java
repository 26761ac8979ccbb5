package com.sec.imslogger.modules.interfaces;

/**
 * Setters take a boolean but the matching getters return int, so callers must compare the getter
 * result as a number rather than as true or false.
 */
public interface IImsProfileManager {
	/**
	 * Set regi fail delay time
	 * @param time regi fail delay time
	 */
	public void setRegiFailDelayTime (int time);
	
	/**
	 * set noti switch
	 * @param value flag value
	 */
	public void setShowRegiFailNoti(boolean value);
	
	/**
	 * set enable all logs switch 
	 * @param value {@link boolean}: enable all logs values
	 */
	public void setEnableAllLogs(boolean value);
	
	/**
	 * get regi fail delay time
	 * @return {@link int}: regi fail delay time
	 */
	public int getRegiFailDelayTime ();
	
	/**
	 * get noti flag 
	 * @return {@link int}: notification flag 
	 */
	public int getShowRegiFailNoti();
	
	/**
	 * get enable all logs switch
	 * @return {@link int}: enable all logs values
	 */
	public int getEnableAllLogs();
	
	/**
	 * Checks whether the application is enabled
	 * @return {@link boolean}: enable value
	 */
	public boolean isEnableApplication();

}
