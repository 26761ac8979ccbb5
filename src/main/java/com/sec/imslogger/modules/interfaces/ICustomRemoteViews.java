/*
 * Empty interface declaring no members, usable only as a type.
 */
package com.sec.imslogger.modules.interfaces;

public interface ICustomRemoteViews {

}
