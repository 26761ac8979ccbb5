package com.sec.imslogger;

import com.sec.imslogger.interfaces.pilots.PilotBase;
import com.sec.imslogger.pilots.ImsDumpPilot;
import com.sec.imslogger.pilots.PacketDumpPilot;
import com.sec.imslogger.receivers.BootCompleteReceiver_GeneratedInjector;
import com.sec.imslogger.receivers.ImsLoggerReceiver_GeneratedInjector;
import com.sec.imslogger.services.stub.ServiceStubEntryPoint;
import com.sec.imslogger.system.FileManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Application-wide component. Besides injecting the application and both receivers, it exposes
 * entry points that the pilots, the file manager and the service stub use to reach singletons. It
 * also builds the retained and service components.
 */
public abstract class ImsLoggerApplication_HiltComponents$SingletonC implements ImsLoggerApplication_GeneratedInjector, PilotBase.PilotEntryPoint, ImsDumpPilot.ImsDumpEntryPoint, PacketDumpPilot.PacketDumpEntryPoint, BootCompleteReceiver_GeneratedInjector, ImsLoggerReceiver_GeneratedInjector, ServiceStubEntryPoint, FileManager.FileManagerEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
