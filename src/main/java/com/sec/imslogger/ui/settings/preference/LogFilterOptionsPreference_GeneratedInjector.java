/*
 * Declares no members. Hilt_LogFilterOptionsPreference only casts its component to it.
 */
package com.sec.imslogger.ui.settings.preference;

public interface LogFilterOptionsPreference_GeneratedInjector {
}
