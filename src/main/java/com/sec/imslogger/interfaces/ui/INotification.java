/*
 * Declares no methods, so implementers share only the type itself.
 */
package com.sec.imslogger.interfaces.ui;

public interface INotification {
}
