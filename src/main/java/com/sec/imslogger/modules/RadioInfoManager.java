/*
 * Tracks signal strength, cell location and data network type from TelephonyManager and passes
 * them on to Android Handlers registered for each event kind. register and unRegister keep a
 * bitmask of PhoneStateListener events in step with which registrant lists are non-empty, and
 * re-subscribe with the whole mask after each change. The listener callbacks turn each
 * SignalStrength or CellLocation into an object from the injected factory and notify the matching
 * list with an AsyncResult carrying that object. Reflection reads the SignalStrength and cell
 * location accessors, falling back to fixed defaults when a call fails. mNetworkType, written by
 * data connection callbacks, is the network type put on every signal report.
 */
package com.sec.imslogger.modules;

import android.os.AsyncResult;
import android.os.Handler;
import android.os.Registrant;
import android.os.RegistrantList;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.google.inject.Inject;
import com.sec.imslogger.modules.interfaces.IRadioInfoFactory;
import com.sec.imslogger.modules.interfaces.IRadioInfoManager;
import com.sec.imslogger.util.ImsLog;
import com.sec.imslogger.util.TelephonyManagerExt;
import com.sec.imslogger.utils.interfaces.ISimController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class RadioInfoManager implements IRadioInfoManager {
	private static final String TAG = RadioInfoManager.class.getSimpleName() + "_rapis";
	private final TelephonyManager mTelephonyManager;
	private final IRadioInfoFactory mRadioInfoFactory;
	/**
	 * Latest cell location object built by onCellLocationChanged; null until the first such
	 * callback.
	 */
	private CellLocationInfo mCellLocationInfo;
	/**
	 * One list per event kind; register adds to it and unRegister removes by handler, and whether
	 * a list is empty decides which listener flags stay set.
	 */
	private final RegistrantList
			mSignalStrengthRegistrantList = new RegistrantList(),
			mCellLocationRegistrantList = new RegistrantList();
	/**
	 * Stays unknown until the first data connection callback, so signal reports sent before that
	 * carry the unknown type.
	 */
	private int mNetworkType = TelephonyManagerExt.NETWORK_TYPE_UNKNOWN;
	/**
	 * Union of the listener flags for event kinds that still have a registrant; the full mask is
	 * passed to listen each time, so it describes the complete subscription rather than a change
	 * to it.
	 */
	private int mListenerMask = 0;
	/**
	 * Read once per instance from a static field of SignalStrength; 0 when that field can't be
	 * read. getLteLevel returns it on failure, and getSignalStrengthWithCurrentNetworkType treats
	 * it as no LTE.
	 */
	private final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = getClassField("SIGNAL_STRENGTH_NONE_OR_UNKNOWN", 0);
	private final ISimController mSimController;
	private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			// Uses the network type from the most recent data connection callback, not one derived
			// from signalStrength.
			RadioInfo radioInfo = getSignalStrengthWithCurrentNetworkType(mNetworkType, signalStrength);

			ImsLog.logD(TAG, "onSignalStrengthsChanged: " + radioInfo);
			mSignalStrengthRegistrantList.notifyRegistrants(new AsyncResult(null, radioInfo, null));
		}

		@Override
		public void onCellLocationChanged(CellLocation location) {
			ImsLog.logD(TAG, "onCellLocationChanged: xxx");
			// Kept in a field as well as sent, so the last cell location object outlives the
			// notification.
			mCellLocationInfo = mRadioInfoFactory.create(location);
			mCellLocationRegistrantList.notifyRegistrants(new AsyncResult(null, mCellLocationInfo, null));
		}

		@Override
		public void onDataConnectionStateChanged(int state, int networkType) {
			ImsLog.logD(TAG, "onDataConnectionStateChanged: " + networkType);
			mNetworkType = networkType;

			// With an unknown network type a report built from a null SignalStrength is pushed, so
			// registrants get defaults instead of holding the last values. Example: null input
			// leaves dbm at -1, which is <= 0, so the factory gets level -1, dbm -1, rsrp and rsrq
			// Integer.MAX_VALUE and an empty cell location.
			if (mNetworkType == TelephonyManagerExt.NETWORK_TYPE_UNKNOWN) {
				RadioInfo radioInfo = getSignalStrengthWithCurrentNetworkType(mNetworkType, null);
				mSignalStrengthRegistrantList.notifyRegistrants(new AsyncResult(null, radioInfo, null));
			}
		}
	};

	public @Inject RadioInfoManager(TelephonyManager telephonyManager, IRadioInfoFactory radioInfoFactory,
			ISimController simController) {
		ImsLog.logD(TAG, "RadioInfoManager()");
		mTelephonyManager = telephonyManager;
		mRadioInfoFactory = radioInfoFactory;
		mSimController = simController;
	}

	private void listenPhoneStates(final int mask) {
		ImsLog.logD(TAG, "listenPhoneStates with " + mask);
		mTelephonyManager.listen(mPhoneStateListener, mask);
	}

	@Override
	public void register(final Handler h, final int event, final Object extras) {
		ImsLog.logD(TAG, "register to RadioInfoManager with " + h + ", " + event);
		switch (event) {
			case EVENT_SIGNAL_STRENGTH_CHANGED:
				mSignalStrengthRegistrantList.add(new Registrant(h, event, extras));
				// Data connection state is switched on together with signal strengths because the
				// network type it supplies goes into every signal report.
				mListenerMask |= (PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
				break;

			case EVENT_CELL_LOCATION_CHANGED:
				mCellLocationRegistrantList.add(new Registrant(h, event, extras));
				mListenerMask |= PhoneStateListener.LISTEN_CELL_LOCATION;
				break;

			default:
				ImsLog.logE(TAG, "register Unexpected handle for " + event);
				break;
		}

		// Runs for every event, including an unknown one, which just applies the unchanged mask
		// again.
		listenPhoneStates(mListenerMask);
	}

	@Override
	public void unRegister(final Handler h, final int event) {
		ImsLog.logD(TAG, "unRegister to RadioInfoManager with " + h + ", " + event);
		switch (event) {
			case EVENT_SIGNAL_STRENGTH_CHANGED:
				mSignalStrengthRegistrantList.remove(h);
				// The events stay on while another handler is still registered for them.
				if (mSignalStrengthRegistrantList.size() == 0) {
					mListenerMask &= ~(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
				}
				break;

			case EVENT_CELL_LOCATION_CHANGED:
				mCellLocationRegistrantList.remove(h);
				if (mCellLocationRegistrantList.size() == 0) {
					mListenerMask &= ~PhoneStateListener.LISTEN_CELL_LOCATION;
				}
				break;

			default:
				ImsLog.logE(TAG, "unRegister Unexpected handle for " + event);
				break;
		}

		// Once no handler is left for either kind, the mask is 0 and the listener stops getting
		// callbacks.
		listenPhoneStates(mListenerMask);
	}

	/**
	 * Reads a static int field of SignalStrength by name; a missing or inaccessible field is
	 * logged and defaultValue is returned.
	 */
	private static int getClassField(final String field, int defaultValue) {
		try {
			return (Integer) SignalStrength.class.getDeclaredField(field).get(null);
		} catch (IllegalArgumentException e) {
			ImsLog.logE(TAG, "IllegalArgumentException getDeclaredField(" + field + ")");
		} catch (IllegalAccessException | NoSuchFieldException e) {
			ImsLog.logE(TAG, "IllegalAccessException getDeclaredField(" + field + ")");
		}
		return defaultValue;
	}

	/**
	 * Each reflective getter here looks the method up on every call and returns its fallback when
	 * the lookup or the invocation fails. For dbm that is -1, which still counts as <= 0 in
	 * getSignalStrengthWithCurrentNetworkType.
	 */
	private int getDbm(final SignalStrength ss) {
		int dbm = -1;
		try {
			final Method m = SignalStrength.class.getMethod("getDbm");
			dbm = (Integer) m.invoke(ss);
		} catch (NoSuchMethodException e) {
			ImsLog.logE(TAG, "NoSuchMethodException getDbm");
		} catch (IllegalArgumentException e) {
			ImsLog.logE(TAG, "IllegalArgumentException getDbm");
		} catch (IllegalAccessException e) {
			ImsLog.logE(TAG, "IllegalAccessException getDbm");
		} catch (InvocationTargetException e) {
			ImsLog.logE(TAG, "InvocationTargetException getDbm");
		}
		return dbm;
	}

	/**
	 * Falls back to -1, the same value getSignalStrengthWithCurrentNetworkType uses when no
	 * SignalStrength is given.
	 */
	private int getLevel(final SignalStrength ss) {
		int level = -1;
		try {
			final Method m = SignalStrength.class.getMethod("getLevel");
			level = (Integer) m.invoke(ss);
		} catch (NoSuchMethodException e) {
			ImsLog.logE(TAG, "NoSuchMethodException getLevel");
		} catch (IllegalArgumentException e) {
			ImsLog.logE(TAG, "IllegalArgumentException getLevel");
		} catch (IllegalAccessException e) {
			ImsLog.logE(TAG, "IllegalAccessException getLevel");
		} catch (InvocationTargetException e) {
			ImsLog.logE(TAG, "InvocationTargetException getLevel");
		}
		ImsLog.logD(TAG, "getLevel:" + level);
		return level;
	}

	/**
	 * The fallback is the sentinel, so a failed call reads as no LTE and RSRP and RSRQ are not
	 * queried.
	 */
	private int getLteLevel(final SignalStrength ss) {
		int lteLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
		try {
			final Method m = SignalStrength.class.getMethod("getLteLevel");
			lteLevel = (Integer) m.invoke(ss);
		} catch (NoSuchMethodException e) {
			ImsLog.logE(TAG, "NoSuchMethodException getLteLevel");
		} catch (IllegalArgumentException e) {
			ImsLog.logE(TAG, "IllegalArgumentException getLteLevel");
		} catch (IllegalAccessException e) {
			ImsLog.logE(TAG, "IllegalAccessException getLteLevel");
		} catch (InvocationTargetException e) {
			ImsLog.logE(TAG, "InvocationTargetException getLteLevel");
		}

		return lteLevel;
	}

	/**
	 * Integer.MAX_VALUE is the fallback here and in getLteRsrq, matching the unset value in
	 * getSignalStrengthWithCurrentNetworkType.
	 */
	private int getLteRsrp(final SignalStrength ss) {
		int rsrp = Integer.MAX_VALUE;
		try {
			final Method m = SignalStrength.class.getMethod("getLteRsrp");
			rsrp = (Integer) m.invoke(ss);
		} catch (NoSuchMethodException e) {
			ImsLog.logE(TAG, "NoSuchMethodException getLteRsrp");
		} catch (IllegalArgumentException e) {
			ImsLog.logE(TAG, "IllegalArgumentException getLteRsrp");
		} catch (IllegalAccessException e) {
			ImsLog.logE(TAG, "IllegalAccessException getLteRsrp");
		} catch (InvocationTargetException e) {
			ImsLog.logE(TAG, "InvocationTargetException getLteRsrp");
		}
		return rsrp;
	}

	private int getLteRsrq(final SignalStrength ss) {
		int rsrq = Integer.MAX_VALUE;
		try {
			final Method m = SignalStrength.class.getMethod("getLteRsrq");
			rsrq = (Integer) m.invoke(ss);
		} catch (NoSuchMethodException e) {
			ImsLog.logE(TAG, "NoSuchMethodException getLteRsrq");
		} catch (IllegalArgumentException e) {
			ImsLog.logE(TAG, "IllegalArgumentException getLteRsrq");
		} catch (IllegalAccessException e) {
			ImsLog.logE(TAG, "IllegalAccessException getLteRsrq");
		} catch (InvocationTargetException e) {
			ImsLog.logE(TAG, "InvocationTargetException getLteRsrq");
		}
		return rsrq;

	}

	/**
	 * Starts from defaults and overwrites them only when signalStrength is non-null. A GSM reading
	 * also gets the GSM cell string and, when the LTE level is known, RSRP and RSRQ. A non-GSM
	 * reading gets only level, dbm and the CDMA cell string.
	 */
	private RadioInfo getSignalStrengthWithCurrentNetworkType(final int networkType, final SignalStrength signalStrength) {
		int level = -1;
		int dbm = -1;
		int rsrp = Integer.MAX_VALUE;
		int rsrq = Integer.MAX_VALUE;
		String cellLocation = "";

		if (signalStrength != null) {
			level = getLevel(signalStrength);
			dbm = getDbm(signalStrength);
			if (signalStrength.isGsm()) {
				cellLocation = getGsmCellLocation();
				// try if LTE
				if (getLteLevel(signalStrength) != SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
					rsrp = getLteRsrp(signalStrength);
					rsrq = getLteRsrq(signalStrength);
				}
			} else {
				cellLocation = getCdmaCelllocation();
			}
		}

		// A non-positive dbm, including the -1 fallback, gives the full report. Example: dbm -95
		// passes every field on, while dbm 5 makes the factory build a report from the network
		// type alone.
		if (dbm <= 0) {
			return mRadioInfoFactory.create(networkType, level, dbm, rsrp, rsrq, cellLocation);
		} else {
			return mRadioInfoFactory.create(networkType);
		}
	}

	private String getGsmCellLocation(){

		// The network MNC and MCC strings are parsed as decimal; a non-numeric or empty string
		// throws NumberFormatException, which this method doesn't catch.
		int mnc = Integer.parseInt(mSimController.getNetworkMnc());
		int mcc = Integer.parseInt(mSimController.getNetworkMcc());


		// Widths are minimums with zero padding: 3 decimal digits of MCC, 2 of MNC, 4 hex digits
		// of LAC and 7 hex digits of CID. Example: MCC 310, MNC 26, LAC 0x1a2b, CID 0x12345 give
		// "310261a2b0012345"; a three-digit MNC such as 260 makes the string one character longer.
		return String.format(
				Locale.US,
				"%03d%02d%04x%07x",
				mcc, // always mcc
				mnc,
				getLac(), // always lac
				getCid());

	}

	/**
	 * Same layout as getGsmCellLocation, but the third field comes from getTac, which gives 0 when
	 * the current cell location is a GsmCellLocation.
	 */
	private String getCdmaCelllocation(){

		int mnc = Integer.parseInt(mSimController.getNetworkMnc());
		int mcc = Integer.parseInt(mSimController.getNetworkMcc());

		return String.format(
				Locale.US,
				"%03d%02d%04x%07x",
				mcc, // always mcc
				mnc,
				getTac(),
				getCid());

	}

	/**
	 * Asks TelephonyManager for the current cell location on every call instead of using
	 * mCellLocationInfo. GSM locations give getCid, CDMA locations give the reflective
	 * getLteCellId result, and null or other types leave 0.
	 */
	private int getCid() {
		int cid = 0;
		CellLocation cellLocation = mTelephonyManager.getCellLocation();
		ImsLog.logV(TAG, "cellLocation: " + cellLocation);

		if (cellLocation != null) {
			if (cellLocation instanceof GsmCellLocation) {
				GsmCellLocation gsmCellLocation = null;
				try {
					gsmCellLocation = (GsmCellLocation) cellLocation;
				} catch (ClassCastException e) {
					ImsLog.logE(TAG, "ClassCastException: " + e.getMessage());
				}

				if (gsmCellLocation != null) {
					cid = gsmCellLocation.getCid();
				}

			} else if (cellLocation instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
				if (cdmaCellLocation != null) {
					try {
						//TODO: hack
						Method getLteCellId = cdmaCellLocation.getClass().getMethod("getLteCellId");
						try {
							cid = (Integer) getLteCellId.invoke(cdmaCellLocation);
						} catch (IllegalArgumentException e) {
							ImsLog.logE(TAG, "IllegalArgumentException: " + e.getMessage());
						} catch (IllegalAccessException e) {
							ImsLog.logE(TAG, "IllegalAccessException: " + e.getMessage());
						} catch (InvocationTargetException e) {
							ImsLog.logE(TAG, "InvocationTargetException: " + e.getMessage());
						}
					} catch (NoSuchMethodException e) {
						ImsLog.logE(TAG, "NoSuchMethodException: " + e.getMessage());
					}

				}
			}
		}
		return cid;
	}

	/**
	 * GSM locations give getLac; CDMA locations are read through getLteTac, so for them this
	 * returns the same value as getTac. Null, other types or a failed call leave 0.
	 */
	private int getLac() {
		int lac = 0;
		CellLocation cellLocation = mTelephonyManager.getCellLocation();
		if (cellLocation != null) {
			if (cellLocation instanceof GsmCellLocation) {
				GsmCellLocation gsmCellLocation = null;
				try {
					gsmCellLocation = (GsmCellLocation) cellLocation;
				} catch (ClassCastException e) {
					ImsLog.logE(TAG, "ClassCastException: " + e.getMessage());
				}

				if (gsmCellLocation != null) {
					lac = gsmCellLocation.getLac();
				}

			} else if (cellLocation instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
				if (cdmaCellLocation != null) {
					try {
						//TODO: hack
						Method getLTETac = cdmaCellLocation.getClass().getMethod("getLteTac");

						try {
							lac = (Integer) getLTETac.invoke(cdmaCellLocation);
						} catch (IllegalArgumentException e) {
							ImsLog.logE(TAG, "IllegalArgumentException: " + e.getMessage());
						} catch (IllegalAccessException e) {
							ImsLog.logE(TAG, "IllegalAccessException: " + e.getMessage());
						} catch (InvocationTargetException e) {
							ImsLog.logE(TAG, "InvocationTargetException: " + e.getMessage());
						}
					} catch (NoSuchMethodException e) {
						ImsLog.logE(TAG, "NoSuchMethodException: " + e.getMessage());
					}
				}
			}
		}
		return lac;
	}

	/**
	 * Only a CDMA location yields a value, through the reflective getLteTac; GSM is logged, and
	 * every other case, including a null location or a failed call, returns 0.
	 */
	private int getTac() {
		int tac = 0;
		CellLocation cellLocation = mTelephonyManager.getCellLocation();
		if (cellLocation != null) {
			if (cellLocation instanceof GsmCellLocation) {
				// GsmCellLocation has no tac
				ImsLog.logE(TAG, "getTac currently not handled for GSM");

			} else if (cellLocation instanceof CdmaCellLocation) {
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
				if (cdmaCellLocation != null) {
					try {
						Method getLTETac = cdmaCellLocation.getClass().getMethod("getLteTac");

						try {
							tac = (Integer) getLTETac.invoke(cdmaCellLocation);
						} catch (IllegalArgumentException e) {
							ImsLog.logE(TAG, "IllegalArgumentException: " + e.getMessage());
						} catch (IllegalAccessException e) {
							ImsLog.logE(TAG, "IllegalAccessException: " + e.getMessage());
						} catch (InvocationTargetException e) {
							ImsLog.logE(TAG, "InvocationTargetException: " + e.getMessage());
						}
					} catch (NoSuchMethodException e) {
						ImsLog.logE(TAG, "NoSuchMethodException: " + e.getMessage());
					}
				}
			}
		}
		return tac;
	}


}
