/*
 * Empty interface with no members; implementations share only this type.
 */
package com.sec.imslogger.modules.interfaces;

public interface IConfigInfoManager {

}
