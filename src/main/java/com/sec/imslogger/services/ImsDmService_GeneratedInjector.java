/*
 * Injects dependencies into an ImsDmService; Hilt_ImsDmService calls it from onCreate.
 */
package com.sec.imslogger.services;

public interface ImsDmService_GeneratedInjector {
  void inject(ImsDmService imsDmService);
}
