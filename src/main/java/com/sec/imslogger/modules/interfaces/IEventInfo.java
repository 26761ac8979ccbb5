/*
 * Defines integer codes that identify each kind of event info, and string keys that name the
 * fields carried in an event's data. The type codes run consecutively from 0x0 to 0x12 with no
 * gaps. The key strings are the exact text a reader must look up, so changing one breaks any
 * lookup that still uses the old text.
 */
package com.sec.imslogger.modules.interfaces;

public interface IEventInfo {

	/**
	 * Event info types.
	 */
	public static final int INFO_START_SERVICE = 0x0;
	public static final int INFO_SIP_NOTIFY = 0x1;
	public static final int INFO_FAILED_EVENT = 0x2;
	public static final int INFO_ICON_EVENT = 0x3;
	public static final int INFO_NETWORK_INFO  = 0x4;
	public static final int INFO_VOPS_INFO = 0x5;
	public static final int INFO_PCO_INFO = 0x6;
	public static final int INFO_NETWORK_STATUS = 0x7;
	public static final int INFO_IMS_PDN_STATUS = 0x8;
	public static final int INFO_APCS_EVENT = 0x9;
	/**
	 * Hex values continue past nine, so 0xa is 10 and 0xf is 15.
	 */
	public static final int INFO_APCS_XML = 0xa;
	public static final int INFO_DEDICATED_BEARER_QOS_STATUS = 0xb;
	public static final int INFO_VOLTE_REG_EVENT = 0xc;
	public static final int INFO_IMSFW_STARTUP_COMPLETED = 0xd;
	public static final int INFO_SIMDATA_EVENT = 0xe;
	public static final int INFO_IMSCONFIG_EVENT = 0xf;
	public static final int INFO_EXTERNAL_OPERATION_EVENT = 0x10;
	public static final int INFO_REGISTRATION_EVENT = 0x11;
	/**
	 * Highest type code, 0x12 or 18, giving 19 types in all counting 0x0.
	 */
	public static final int INFO_NOTIFY_CALL_STATUS = 0x12;

	/**
	 * Data keys of the event info.
	 */
	public static final String IMS_SIP_DIRECTION = "Direction";
	public static final String IMS_SIP_TYPE = "SipType";
	public static final String IMS_NETWORK_INTERFACE_TYPE = "NetInterfaceType";
	public static final String IMS_SIP_MESSAGE = "SipMsg";
	public static final String IMS_REMOTE_ADDRESS = "RemoteAddr";
	public static final String IMS_LOCAL_ADDRESS = "LocalAddr";
	public static final String IMS_PCO_ADDRESS = "PcoAddresses";
	public static final String IMS_NETWORK_SERVICE_STATE = "ServiceState";
	public static final String IMS_VOLTE_VOPS_INDICATION = "VoPSIndication";
	public static final String IMS_VOLTE_REGISTRATION_STATUS = "IMSRegistered";
	/**
	 * From here the registration keys switch from CamelCase text to lowercase snake-case text, so
	 * a key's style cannot be guessed from its neighbours.
	 */
	public static final String IMS_VOLTE_REGISTRATION_ERROR_CODE = "ims_volte_registration_error_code";
	public static final String IMS_VOLTE_REGISTRATION_EXPIRY_STATUS = "ims_volte_registration_expiry_status";
	public static final String IMS_VOLTE_VIDEO_ENABLED_STATUS = "ims_volte_video_enabled_status";
	public static final String IMS_VOLTE_DEDICATED_PDN_EVENT = "IMSPDNType";
	public static final String IMS_VOLTE_APCS_XML = "APCSxml";
	public static final String IMS_VOLTE_APCS_DATA = "APCSData";
	public static final String IMS_VOLTE_APCS_TYPE = "APCSType";
	public static final String IMS_VOLTE_ICON_TYPE = "IconType";
	public static final String IMS_DEBUG_INFO_TIMESTAMP = "Timestamp";
	public static final String IMS_DEBUG_INFO_TYPE = "DebugInfoType";
	public static final String IMS_REGISTRATION_ERROR_DESCRIPTION = "ims_registration_error_description";
	public static final String IMS_REGISTRATION_FAILED_EVENT = "FailedEvent";
	public static final String IMS_VOLTE_ENABLED = "IsVoLTEEnabled";
	/**
	 * The key is ServiceStatus, a different string from ServiceState under
	 * IMS_NETWORK_SERVICE_STATE, so the two fields do not collide.
	 */
	public static final String IMS_VOLTE_SUPPRORTED_STATUS = "ServiceStatus";

}
