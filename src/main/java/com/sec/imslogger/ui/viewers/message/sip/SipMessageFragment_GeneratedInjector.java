/*
 * Empty type that Hilt_SipMessageFragment casts its generated component to.
 */
package com.sec.imslogger.ui.viewers.message.sip;

public interface SipMessageFragment_GeneratedInjector {

}
