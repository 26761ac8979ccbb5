/*
 * Pairs a command type with a directory name for the external command queue; toString renders them
 * as, for example, "[ACTION_START] with dirName[logs]".
 */
package com.sec.imslogger.modules;

import com.sec.imslogger.modules.interfaces.IExternalCommandManager;

public class ExternalCommandType {
    IExternalCommandManager.CommandType mCommandType;
    String mDirName;

    /**
     * Leaves both fields null.
     */
    public ExternalCommandType() {
    }

    public ExternalCommandType(IExternalCommandManager.CommandType commandType, String dirName) {
        mCommandType = commandType;
        mDirName = dirName;
    }

    public IExternalCommandManager.CommandType getCommandType() {
        return mCommandType;
    }

    public String getDirName() {
        return mDirName;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("[").append(mCommandType)
                .append("] with dirName[")
                .append(mDirName).append("]").toString();
    }
}
