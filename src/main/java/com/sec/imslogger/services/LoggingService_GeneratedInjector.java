/*
 * Injects dependencies into a LoggingService; Hilt_LoggingService calls it from onCreate.
 */
package com.sec.imslogger.services;

public interface LoggingService_GeneratedInjector {
  void inject(LoggingService loggingService);
}
