/*
 * Injects ImsLoggerReceiver's dependencies on the first broadcast it handles, using the injector
 * from that Context's component; later broadcasts skip the block.
 */
package com.sec.imslogger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

public abstract class Hilt_ImsLoggerReceiver extends BroadcastReceiver {
  public volatile boolean injected = false;

  public final Object componentLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!injected) {
      synchronized (componentLock) {
        if (!injected) {
          ((ImsLoggerReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)
              )
              .inject((ImsLoggerReceiver) this);
          // Set only after inject returns, so an injection that throws is tried again on the next
          // broadcast.
          injected = true;
        }
      }
    }
  }
}
