package com.sec.imslogger.modules.interfaces;

/**
 * Definitions of how SIP parameters are matched in SIP messages.
 */
public interface ISipRegex {

	/**
	 * Each TYPE selects how the string from getValues is matched; IPsec variants are kept separate
	 * from the plain ones.
	 */
	public enum TYPE {
		HEADER,
		HEADER_FOR_IPSEC,
		PARAMETER_1,
		PARAMETER_2,
		PARAMETER_3,
		PARAMETER_FOR_IPSEC
	}

	public TYPE getType();

	public String getValues();
}
