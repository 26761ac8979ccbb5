/*
 * Empty type that Hilt_AllMessageFragment casts its generated component to.
 */
package com.sec.imslogger.ui.viewers.message.all;

public interface AllMessageFragment_GeneratedInjector {

}
