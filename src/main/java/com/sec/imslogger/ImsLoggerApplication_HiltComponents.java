/*
 * Declares the app's Hilt components as abstract classes, one per scope: application (SingletonC),
 * activity-retained, activity, fragment, service and view model. Each class takes on the injector
 * interfaces of the classes it fills and the entry points through which other code reaches its
 * bindings. Scopes nest through builder entry points: SingletonC builds ActivityRetainedC and
 * ServiceC, ActivityRetainedC builds ActivityC, and ActivityC builds FragmentC. A component can
 * only inject a class whose injector interface it lists, so a new injected activity, fragment or
 * service needs its injector added to the matching class.
 */
package com.sec.imslogger;

import com.sec.imslogger.interfaces.pilots.PilotBase;
import com.sec.imslogger.pilots.ImsDumpPilot;
import com.sec.imslogger.pilots.PacketDumpPilot;
import com.sec.imslogger.receivers.BootCompleteReceiver_GeneratedInjector;
import com.sec.imslogger.receivers.ImsLoggerReceiver_GeneratedInjector;
import com.sec.imslogger.services.ExternalCommandService_GeneratedInjector;
import com.sec.imslogger.services.ImsDmService_GeneratedInjector;
import com.sec.imslogger.services.LoggingService_GeneratedInjector;
import com.sec.imslogger.services.stub.ServiceStubEntryPoint;
import com.sec.imslogger.system.FileManager;
import com.sec.imslogger.ui.MainActivity_GeneratedInjector;
import com.sec.imslogger.ui.settings.preference.LogFilterOptionsPreference_GeneratedInjector;
import com.sec.imslogger.ui.settings.preference.SettingsPreference_GeneratedInjector;
import com.sec.imslogger.ui.viewers.deviceinfo.DeviceInfoFragment_GeneratedInjector;
import com.sec.imslogger.ui.viewers.message.all.AllMessageFragment_GeneratedInjector;
import com.sec.imslogger.ui.viewers.message.http.HttpMessageFragment_GeneratedInjector;
import com.sec.imslogger.ui.viewers.message.sip.SipMessageFragment_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public final class ImsLoggerApplication_HiltComponents {
  /**
   * Injects MainActivity; the ActivityEntryPoint supplies its default view model factories, and
   * the fragment builder entry point lets fragments create a FragmentC under this activity.
   */
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
  }

  /**
   * Holds the bindings that outlive a single activity instance; it hands out the ActivityC builder
   * and exposes the retained lifecycle.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
  }

  /**
   * Injects the two settings preference screens and the four viewer fragments; FragmentEntryPoint
   * gives fragments their default view model factories.
   */
  public abstract static class FragmentC implements LogFilterOptionsPreference_GeneratedInjector, SettingsPreference_GeneratedInjector, DeviceInfoFragment_GeneratedInjector, AllMessageFragment_GeneratedInjector, HttpMessageFragment_GeneratedInjector, SipMessageFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
  }

  /**
   * Injects the external command, DM and logging services.
   */
  public abstract static class ServiceC implements ExternalCommandService_GeneratedInjector, ImsDmService_GeneratedInjector, LoggingService_GeneratedInjector, ServiceComponent, GeneratedComponent {
  }

  /**
   * The root component: it injects the application and both receivers, and its entry points give
   * the pilots, the service stub and FileManager their bindings from this scope.
   */
  public abstract static class SingletonC implements ImsLoggerApplication_GeneratedInjector, PilotBase.PilotEntryPoint, ImsDumpPilot.ImsDumpEntryPoint, PacketDumpPilot.PacketDumpEntryPoint, BootCompleteReceiver_GeneratedInjector, ImsLoggerReceiver_GeneratedInjector, ServiceStubEntryPoint, FileManager.FileManagerEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
  }

  /**
   * Serves the view models created through HiltViewModelFactory.
   */
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  }
}
