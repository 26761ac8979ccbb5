/*
 * Injects dependencies into an ExternalCommandService; its Hilt base class calls it from onCreate.
 */
package com.sec.imslogger.services;

public interface ExternalCommandService_GeneratedInjector {
  void inject(ExternalCommandService externalCommandService);
}
