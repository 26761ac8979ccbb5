/*
 * Empty type that Hilt_HttpMessageFragment casts its generated component to.
 */
package com.sec.imslogger.ui.viewers.message.http;

public interface HttpMessageFragment_GeneratedInjector {

}
