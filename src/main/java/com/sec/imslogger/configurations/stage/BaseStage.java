/*
 * Gives each stage a public enabled flag and a readiness check that always returns true; isActive
 * simply reports isReady.
 */
package com.sec.imslogger.configurations.stage;

import com.sec.imslogger.interfaces.stage.IStage;

public abstract class BaseStage implements IStage {

    public boolean enabled;

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isActive() {
        return isReady();
    }
}
