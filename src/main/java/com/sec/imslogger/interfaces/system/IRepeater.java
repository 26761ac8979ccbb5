package com.sec.imslogger.interfaces.system;

/**
 * Watches the session folder and asks for a new session once it outgrows the repeat limit.
 */
public interface IRepeater {
    void initialize();

    void checkSizeLimit();
}
