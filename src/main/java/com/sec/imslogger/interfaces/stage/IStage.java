/*
 * Reports two states of a stage: whether it is ready and whether it is active.
 */
package com.sec.imslogger.interfaces.stage;

public interface IStage {
   boolean isReady();
   boolean isActive();
}
