package com.sec.imslogger.interfaces.system;

/**
 * Declares no members; ServiceStubEntryPoint hands out an instance through getFileManager.
 */
public interface IFileManager {
}
