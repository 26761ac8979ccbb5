/*
 * Declares queries for the network operator, MCC, MNC, IMSI, ISIM presence and IMPUs.
 */
package com.sec.imslogger.utils.interfaces;

public interface ISimController {

	public String getNetworkOperator();

	public String getNetworkMcc();

	public String getNetworkMnc();

	public String getImsi();

	public boolean hasIsim();
	
	public String[] getImpus();
}
