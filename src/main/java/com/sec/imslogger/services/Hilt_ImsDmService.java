/*
 * Builds ImsDmService's ServiceComponentManager the first time it is needed and injects the
 * service from that component once, before Service.onCreate runs.
 */
package com.sec.imslogger.services;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_ImsDmService extends Service implements GeneratedComponentManager {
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

  /**
   * Final here, so ImsDmService cannot override onCreate, and injection always comes before
   * Service.onCreate.
   */
  @Override
  public final void onCreate() {
    if (!injected) {
      injected = true;
      ((ImsDmService_GeneratedInjector) generatedComponent()).inject((ImsDmService)this);
    }
    super.onCreate();
  }
}
