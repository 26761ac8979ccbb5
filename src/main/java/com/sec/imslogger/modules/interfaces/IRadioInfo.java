package com.sec.imslogger.modules.interfaces;

/**
 * Signal strength readings and network type; getStrengthCondition maps the asu value passed to it,
 * not a stored one, to a text description.
 */
public interface IRadioInfo {
	
	/**
	 * Method that gets dbm level
	 * @return {@link Integer} : dbm value
	 */
	public int getDbm();

	/**
	 * Method that gets asu level
	 * @return {@link Integer} : asu value
	 */
	public int getAsuLevel();

	/**
	 * Method that gets bar level
	 * @return {@link Integer} : bar value
	 */
	public int getLevel();
	
	/**
	 * Method that gets network type
	 * @return {@link Integer} : network type
	 */
	public int getNetworkType ();
	
	/**
	 * Method that gets the signal strength condition string
	 * @param asu {@link Integer} : asu value
	 * @return {@link String} : signal strength condition
	 */
	public String getStrengthCondition (int asu);

}
