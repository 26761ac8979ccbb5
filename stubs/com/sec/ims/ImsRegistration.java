// Stand-in for the vendor IMS registration record (see ImsManager).
package com.sec.ims;

import java.util.Set;

public class ImsRegistration {
    private final ImsProfile imsProfile;
    private final int currentRat;
    private final Set<String> services;

    public ImsRegistration(ImsProfile imsProfile, int currentRat, Set<String> services) {
        this.imsProfile = imsProfile;
        this.currentRat = currentRat;
        this.services = services;
    }

    public ImsProfile getImsProfile() {
        return imsProfile;
    }

    public int getCurrentRat() {
        return currentRat;
    }

    public Set<String> getServices() {
        return services;
    }
}
