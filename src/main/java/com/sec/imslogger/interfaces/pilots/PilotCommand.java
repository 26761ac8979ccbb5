/*
 * Names the START, STOP and CLEAR commands that are given to pilots.
 */
package com.sec.imslogger.interfaces.pilots;

public enum PilotCommand {
    START,
    STOP,
    CLEAR;
}
