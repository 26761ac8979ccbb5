// Stand-in for the vendor IMS service client. There is no IMS service on this host: connecting
// always succeeds, no profile is loaded and nothing is registered, so no registration event ever
// comes; a dump request is only counted.
package com.sec.ims;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ImsManager {

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    /** Dump requests made of the IMS service in this process. */
    public static int dumpCount;

    private final ConnectionListener listener;
    private final List<IImsRegistrationListener> registrationListeners = new ArrayList<>();

    public ImsManager(Context context, ConnectionListener listener) {
        this(context, listener, 0);
    }

    public ImsManager(Context context, ConnectionListener listener, int phoneId) {
        this.listener = listener;
    }

    public void connectService() {
        if (listener != null) {
            listener.onConnected();
        }
    }

    public void doDump() {
        dumpCount++;
    }

    public void registerImsRegistrationListener(IImsRegistrationListener registrationListener) {
        registrationListeners.add(registrationListener);
    }

    public void unregisterImsRegistrationListener(IImsRegistrationListener registrationListener) {
        registrationListeners.remove(registrationListener);
    }

    /** The profiles loaded for the slot: none without an IMS service. */
    public ImsProfile[] getCurrentProfile(int slotId) {
        return new ImsProfile[0];
    }

    /** The registrations of this phone: none without an IMS service. */
    public ImsRegistration[] getRegistrationInfo() {
        return new ImsRegistration[0];
    }
}
