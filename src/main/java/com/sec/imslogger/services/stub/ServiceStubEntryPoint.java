/*
 * Exposes four PilotBase instances, along with the preferences, file manager and repository,
 * through one accessor method for each dependency.
 */
package com.sec.imslogger.services.stub;

import android.content.SharedPreferences;

import com.sec.imslogger.interfaces.model.IRepository;
import com.sec.imslogger.interfaces.pilots.PilotBase;
import com.sec.imslogger.interfaces.system.IFileManager;

public interface ServiceStubEntryPoint {
    PilotBase stagePilot();
    PilotBase messagePilot();
    PilotBase commandPilot();
    PilotBase filePilot();
    SharedPreferences preferences();
    IFileManager getFileManager();
    IRepository getRepository();
}
