package com.sec.imslogger;

import com.sec.imslogger.ui.settings.preference.LogFilterOptionsPreference_GeneratedInjector;
import com.sec.imslogger.ui.settings.preference.SettingsPreference_GeneratedInjector;
import com.sec.imslogger.ui.viewers.deviceinfo.DeviceInfoFragment_GeneratedInjector;
import com.sec.imslogger.ui.viewers.message.all.AllMessageFragment_GeneratedInjector;
import com.sec.imslogger.ui.viewers.message.http.HttpMessageFragment_GeneratedInjector;
import com.sec.imslogger.ui.viewers.message.sip.SipMessageFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Fragment-scoped component. Each injector interface lets one listed fragment or preference screen
 * receive its members, so a newly injected fragment needs its injector added here.
 */
public abstract class ImsLoggerApplication_HiltComponents$FragmentC implements LogFilterOptionsPreference_GeneratedInjector, SettingsPreference_GeneratedInjector, DeviceInfoFragment_GeneratedInjector, AllMessageFragment_GeneratedInjector, HttpMessageFragment_GeneratedInjector, SipMessageFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
