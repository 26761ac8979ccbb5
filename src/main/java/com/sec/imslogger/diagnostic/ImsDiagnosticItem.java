/*
 * Holds one logged IMS diagnostic event, either a SIP message or another event type, as public
 * fields that ImsWebGenerator reads to render a page.
 */
package com.sec.imslogger.diagnostic;

import com.sec.imslogger.sip.sipparser.SipMessage;

public class ImsDiagnosticItem {
	public String mAcsData;
	public ImsDiagnosticManager.ACS_TYPE mAcsType;
	public String mTitleMsg;
	public boolean mIMSRegisterd;
	public int mDirection; // tx[0] or rx[1]
	public int mType;
	public int mIconType;
	public String mTimestamp;
	public String mLocalAddr;
	public String mRemoteAddr;
	public String mSip;
	/* For regex of SIP Message */
	public SipMessage mSipMessage;

	/**
	 * Package-private, so items are made inside this package and filled by setting their fields
	 * directly.
	 */
	ImsDiagnosticItem() {
	}

	public String getTitle() {
		return mTitleMsg;
	}

	public int getDirection() {
		return mDirection;
	}

	public int getType() {
		return mType;
	}

	public String getBody() {
		return mSip;
	}

	public String getTimestamp() {
		return mTimestamp;
	}

	/**
	 * Returns this same object, not a copy.
	 */
	public ImsDiagnosticItem getData() {
		return this;
	}

	public String getLocalAddr() {
		return mLocalAddr;
	}

	public String getRemoteAddr() {
		return mRemoteAddr;
	}

	/**
	 * Message and ACS types get a TX or RX label from mDirection, where any value other than
	 * OUTGOING counts as RX. Network and stack events get fixed labels, and any other type gives
	 * [UNKNOWN].
	 */
	public String getDirectionAsString() {
		String direction = null;
		switch (mType) {
		case ImsDiagnosticManager.NORMAL:
		case ImsDiagnosticManager.RETRY:
		case ImsDiagnosticManager.RETRANS:
		case ImsDiagnosticManager.NORSP:
		case ImsDiagnosticManager.ACS_EVENT:
			direction = (mDirection == ImsDiagnosticManager.OUTGOING) ? "[TX]" : "[RX]";
			break;
		case ImsDiagnosticManager.NWK_EVENT:
			direction = "[Connectivity]";
			break;
		case ImsDiagnosticManager.STACK_EVENT: // dm_stack
			direction = "[STACK]";
			break;
		default:
			direction = "[UNKNOWN]";
			break;
		}
		return direction;
	}
	
	public SipMessage getSipMessage() {
	    return mSipMessage;
	}
}
