/*
 * Builds LoggingService's ServiceComponentManager the first time it is needed and injects the
 * service from that component once in onCreate, before Service.onCreate runs.
 */
package com.sec.imslogger.services;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_LoggingService extends Service implements GeneratedComponentManager {
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    if (!injected) {
      // The flag is set before inject, so an inject that throws is not tried again on a later
      // onCreate.
      injected = true;
      ((LoggingService_GeneratedInjector) generatedComponent()).inject((LoggingService)this);
    }
    super.onCreate();
  }
}
