/*
 * Injects the BootCompleteReceiver's dependencies when the first broadcast arrives, using the
 * injector from the component tied to the receiving Context. Apart from that, onReceive does
 * nothing.
 */
package com.sec.imslogger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

public abstract class Hilt_BootCompleteReceiver extends BroadcastReceiver {
  /**
   * Volatile, so the read outside the lock sees a write made under the lock by another thread.
   */
  public volatile boolean injected = false;

  public final Object componentLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!injected) {
      synchronized (componentLock) {
        // Checked again under the lock, so two concurrent first broadcasts cannot both inject.
        if (!injected) {
          ((BootCompleteReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)
              )
              .inject((BootCompleteReceiver) this);
          injected = true;
        }
      }
    }
  }
}
