package com.sec.imslogger.interfaces.system;

/**
 * Declares no members, so implementing it adds no required methods.
 */
public interface IRepeater {
}
