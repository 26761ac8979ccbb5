/*
 * Gives ExternalCommandService a ServiceComponentManager that is built only when first needed. It
 * injects the service from that component once in onCreate, before Service.onCreate runs.
 */
package com.sec.imslogger.services;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ExternalCommandService extends Service implements GeneratedComponentManager {
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second check inside the lock stops two threads from each building a manager, and the
        // volatile field publishes the finished manager.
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
      injected = true;
      ((ExternalCommandService_GeneratedInjector) generatedComponent()).inject((ExternalCommandService)this);
    }
    super.onCreate();
  }
}
