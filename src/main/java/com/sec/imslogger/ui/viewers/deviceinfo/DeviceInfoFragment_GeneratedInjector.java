/*
 * Declares no members. Hilt_DeviceInfoFragment only casts its component to it.
 */
package com.sec.imslogger.ui.viewers.deviceinfo;

public interface DeviceInfoFragment_GeneratedInjector {
}
