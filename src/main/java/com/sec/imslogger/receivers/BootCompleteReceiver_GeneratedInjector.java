/*
 * Injects dependencies into a BootCompleteReceiver; Hilt_BootCompleteReceiver calls it on the
 * first broadcast.
 */
package com.sec.imslogger.receivers;

public interface BootCompleteReceiver_GeneratedInjector {
  void inject(BootCompleteReceiver bootCompleteReceiver);
}
