/*
 * Injects dependencies into an ImsLoggerReceiver; Hilt_ImsLoggerReceiver calls it on the first
 * broadcast.
 */
package com.sec.imslogger.receivers;

public interface ImsLoggerReceiver_GeneratedInjector {
  void inject(ImsLoggerReceiver imsLoggerReceiver);
}
