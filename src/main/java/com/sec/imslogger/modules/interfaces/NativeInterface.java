/*
 * Wraps native tcpdump start/stop and a socket check behind one lazily created shared instance.
 */
package com.sec.imslogger.modules.interfaces;

import com.google.inject.Singleton;

@Singleton
public class NativeInterface {
	private static NativeInterface mNativeInterface;
	private static final String TAG = NativeInterface.class.getSimpleName() + "_rapis";
	private static boolean gLoadedJni = false;

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized NativeInterface getInstance() {
		if (mNativeInterface == null)
			mNativeInterface = new NativeInterface();
		return mNativeInterface;
	}

	public boolean isLoadedJni() {
		return gLoadedJni;
	}

	public native int checkSocket();
	
	/**
	 * Passes output file path, interface name and capture filter to native code.
	 */
	public native void startTcpdump (String fileNameWithPath, String interfaceName, String filter);

	public native void stopTcpdump ();
}
