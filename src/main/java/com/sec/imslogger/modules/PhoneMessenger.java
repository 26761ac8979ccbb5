/*
 * Holds one Messenger for the whole injector as a singleton, so the code that gets the phone
 * service's Messenger stores it and others read it later; it is null until set.
 */
package com.sec.imslogger.modules;

import android.os.Messenger;

import com.google.inject.Singleton;
import com.sec.imslogger.util.ImsLog;

@Singleton
public class PhoneMessenger {
    private static final String TAG = PhoneMessenger.class.getSimpleName() + "$_rapis";

    Messenger mMessenger;

    public void setMessenger(Messenger messenger) {
        mMessenger = messenger;
        ImsLog.logD(TAG, "PhoneService messenger: " + mMessenger);
    }

    public Messenger getMessenger() {
        return mMessenger;
    }
}
