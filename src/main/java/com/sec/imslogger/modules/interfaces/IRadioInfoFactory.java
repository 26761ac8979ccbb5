package com.sec.imslogger.modules.interfaces;

import android.telephony.CellLocation;

import com.google.inject.assistedinject.Assisted;
import com.sec.imslogger.modules.CellLocationInfo;
import com.sec.imslogger.modules.RadioInfo;

public interface IRadioInfoFactory {
	/**
	 * Method that create a network strength info object
	 * @param networkType {@link Integer} : Network type
	 * @param level {@link Integer} : bar value
	 * @param dbm {@link Integer} : dbm value
	 * @param rsrp {@link Integer} : rsrp value
	 * @param rsrq {@link Integer} : rsrq value
	 * @param location {@link String} : location value
	 * @return {@link RadioInfo} : Return network strength info object
	 */
	public RadioInfo create (
			@Assisted("networkType") int networkType,
			@Assisted("level") int level,
			@Assisted("dbm") int dbm,
			@Assisted("rsrp") int rsrp,
			@Assisted("rsrq") int rsrq,
			@Assisted("location") String location
			);
	/**
	 * Method that create a network strength info object
	 * @param networkType {@link Integer} : Network type
	 * @param level {@link Integer} : bar value
	 * @param dbm {@link Integer} : dbm value
	 * @param asu {@link Integer} : asu value
	 * @param location {@link String} : location value
	 * @return {@link RadioInfo} : Return network strength info object
	 */
	public RadioInfo create (
			@Assisted("networkType") int networkType,
			@Assisted("level") int level,
			@Assisted("dbm") int dbm,
			@Assisted("asu") int asu,
			@Assisted("location") String location
			);
	/**
	 * Method that create a network info object
	 * @param networkType {@link Integer} : Network type
	 * @return {@link RadioInfo} : Return network strength info object
	 */
	public RadioInfo create (@Assisted("networkType") int networkType);
	/**
	 * Method that create a cell location info object
	 * @param cellLocation {@link CellLocation} : CellLocation Object
	 * @return {@link CellLocationInfo} : Return cell location info object
	 */
	public CellLocationInfo create (@Assisted("location") CellLocation cellLocation);
}
