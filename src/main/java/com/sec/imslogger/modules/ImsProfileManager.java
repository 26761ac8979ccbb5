package com.sec.imslogger.modules;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.modules.interfaces.IImsProfileManager;
import com.sec.imslogger.util.ImsLog;

@Singleton
public class ImsProfileManager implements IImsProfileManager {
	private static final String TAG = ImsProfileManager.class.getSimpleName() +"_rapis";
	private int mLastLogValue;
	final Context mContext;

	@Inject
	public ImsProfileManager(Context context){
		mContext = context;
	}

	@Override
	public int getEnableAllLogs(){
		return -1;
	}

	@Override
	public void setEnableAllLogs(boolean enable){
	}

	/**
	 * Returns null when the query gives no cursor, no rows, or cannot move to the first row; every
	 * non-null cursor is closed before returning.
	 */
	private ContentValues getSettings(int id) {
		ContentValues values = new ContentValues();
		Cursor c = mContext.getContentResolver().query(
				Uri.parse("content://com.sec.ims.settings/global/" + id),
				null,
				null,
				null,
				null);

		if (c == null)
			return null;

		if (c.getCount() == 0) {
			ImsLog.logE(TAG, "Couldn't found ["+id+"] globalsettings.");
			c.close();
			return null;
		}

		if (c.moveToFirst()) {
			DatabaseUtils.cursorRowToContentValues(c, values);
		} else {
			c.close();
			return null;
		}

		c.close();
		return values;
	}

	@Override
	public int getShowRegiFailNoti() {
		return -1;
	}

	@Override
	public void setShowRegiFailNoti(boolean enable) {
	}

	@Override
	public int getRegiFailDelayTime() {
		return -1;
	}

	@Override
	public void setRegiFailDelayTime(int time) {
	}

	/**
	 * True only when the query returns a non-null cursor whose first row can be reached, so a
	 * missing or empty provider reads as disabled.
	 */
	@Override
	public boolean isEnableApplication(){
		Cursor c = mContext.getContentResolver().query(
				Uri.parse("content://com.sec.ims.settings"),
				null,
				null,
				null,
				null);
		boolean ret = false;

		if (c == null) {
			return ret;
		} else if (c.getCount() == 0) {
			c.close();
			return ret;
		}

		if (c.moveToFirst()){
			ret = true;
		}
		c.close();

		return ret;
	}
}
