// Stand-in for the vendor IMS profile (see ImsManager).
package com.sec.ims;

public class ImsProfile {
    private final String name;

    public ImsProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
