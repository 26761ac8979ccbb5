// Stand-in for the vendor IMS registration listener interface (see ImsManager).
package com.sec.ims;

public interface IImsRegistrationListener {
    void onRegistered(ImsRegistration registration);

    void onDeregistered(ImsRegistration registration, ImsRegistrationError error);

    abstract class Stub implements IImsRegistrationListener {
    }
}
