package com.sec.imslogger.modules.interfaces;

/**
 * Exposes the current cell location already formatted as one string.
 */
public interface ICellLocationInfo {
	
	/**
	 * Gets the cell location.
	 * @return {@link String} with the cell location.
	 */
	public String getCellLocationInfo();

}
