package com.sec.imslogger;

import com.sec.imslogger.services.ExternalCommandService_GeneratedInjector;
import com.sec.imslogger.services.ImsDmService_GeneratedInjector;
import com.sec.imslogger.services.LoggingService_GeneratedInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Service-scoped component. There is one injector interface for each of the external command, IMS
 * DM and logging services.
 */
public abstract class ImsLoggerApplication_HiltComponents$ServiceC implements ExternalCommandService_GeneratedInjector, ImsDmService_GeneratedInjector, LoggingService_GeneratedInjector, ServiceComponent, GeneratedComponent {
}
