/*
 * Shared constants for the SIP parser. Enums name the SIP methods, the parts of a message, the
 * headers the parser tells apart and the message direction, and integer codes mark recognized body
 * content types. The file holds no behavior: recognition code compares parsed values against
 * members such as SipMethod.REGISTER and Headers.FROM, TO, VIA and CSEQ.
 */
package com.sec.imslogger.sip.sipparser.interfaces;

public interface IMessageAttributes {

	public static enum HeaderNaming {
		NORMAL, SIMPLE,
	}

	public static enum SipMethod {
		REGISTER, 
		SUBSCRIBE,
		INVITE, 
		ACK,
		OPTIONS,
		CANCEL,
		BYE, 
		UPDATE, 
		INFO, 
		REFER, 
		NOTIFY, 
		MESSAGE, 
		PRACK,
		PUBLISH,
		
		// TODO : need more method
		UNKOWN_METHOD,
	}

	public static enum MessageType {
		REQUEST_LINE, STATUS_LINE, SIP_HEADERS, SDP_HEADERS,
	}

	public static enum Headers {
		// special
		UNKNOWN,

		EXPIRES, FROM, TO,

		AUTHORIZATION, WWW_AUTHENTICATE, CONTACT, USER_AGENT, AUTHENTICATION_INFO,

		P_PREFERRED_IDENTITY,
		
		P_PREFERRED_SERVICE,

		P_ASSOCIATED_URI,
		
		P_ASSERTED_IDENTITY,
		
		P_EARLY_MEDIA,
		
		P_ACCESS_NETWORK_INFO,

		SESSION_EXPIRES,

		PATH,
		
		ACCEPT,

		ACCEPT_CONTACT,

		CALL_ID, CSEQ,

		RSEQ, RACK,

		MAX_FORWARDS, SUPPORTED, REQUIRE, PROXY_REQUIRE, CONTENT_TYPE, CONTENT_LENGTH, VIA, ROUTE, RECORD_ROUTE, SERVICE_ROUTE, 
		ALLOW,
		FEATURE_CAPS,
		CONTENT_DISPOSITION,
		SUBSCRIPTION_STATE,
		EVENT,
		
		SECURITY_CLIENT,
		
		SECURITY_SERVER,
		
		SECURITY_VERIFY,

		P_COM_SIEMENS_CALLING_PARTY_ID, P_COM_SIEMENS_MAXIMUM_CHAT_SIZE, P_COM_SIEMENS_MAXIMUM_IM_SIZE, P_COM_SIEMENS_CHAT,
	}

	/**
	 * Integer content-type codes: -1 marks a body matching neither recognized type, while 0 and 1
	 * select the two XML bodies named below.
	 */
	public static final int CONTENT_TYPE_UNKNOWN = -1;
	public static final int CONTENT_TYPE_REGINFO_WITH_XML = 0;
	public static final int CONTENT_TYPE_CONFERENCE_INFO_WITH_XML = 1;

	public enum SipDirection {
		OUTGOING, INCOMING, UNDEFINED
	}
}
