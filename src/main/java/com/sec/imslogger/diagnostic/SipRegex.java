/*
 * One highlight rule for ImsWebGenerator: the regex text to match and the type that picks its
 * markup tag.
 */
package com.sec.imslogger.diagnostic;

import com.sec.imslogger.modules.interfaces.ISipRegex;

/* For regex of SIP Message */
public class SipRegex implements ISipRegex {
	String mValues;
	TYPE mType;

	SipRegex(String values, TYPE type) {
		mValues = values;
		mType = type;
	}

	public String getValues() {
		return mValues;
	}

	public TYPE getType() {
		return mType;
	}
}
