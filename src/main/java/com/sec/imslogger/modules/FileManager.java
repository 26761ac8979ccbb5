/*
 * Builds and tracks per-session log directories under a base directory kept in shared preferences,
 * and measures and deletes directory trees. makeDirectory calls prepareDirectory, which joins the
 * base directory, a zero-padded counter stored in preferences and a timestamp, then creates that
 * directory if it is absent. changeOneTimeDirectory computes a path that also holds a caller-given
 * name, and sets mIsChanged so the next prepareDirectory keeps that path once instead of building
 * a new one. getDirectory and getFileName return whatever path and name were computed last.
 */
package com.sec.imslogger.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.util.ImsLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

@Singleton
public class FileManager implements IFileManager {
	private final static String TAG = FileManager.class.getSimpleName() + "$_rapis";

	private SharedPreferences mSharedPref;
	private Context mContext;
	private String mDesiredDirectory;
	private String mDesiredFileName;
	/**
	 * Set only by a successful changeOneTimeDirectory; prepareDirectory skips rebuilding the path
	 * while it is true and then clears it, so a custom name survives exactly one makeDirectory.
	 */
	private boolean mIsChanged = false;

	private Constants mConstants;

	/**
	 * Guice calls this injected method after construction, so preferences, context and constants
	 * are null until it has run.
	 */
	@Inject
	void Binding(Context context, SharedPreferences pref, Constants constants) {
		mSharedPref = pref;
		mContext = context;
		mConstants = constants;
	}

	/**
	 * Returns true when the directory was absent and mkdirs was attempted (its result is ignored),
	 * false when it already existed; each call advances the counter unless a one-time name is
	 * pending.
	 */
	@Override
	public boolean makeDirectory() {
		ImsLog.logV(TAG, "makeDirectory()");		
		String dir;
		
		prepareDirectory();
		dir = getDirectory();
		
		File file = new File(dir);
		if (!file.isDirectory()){
			file.mkdirs();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the stored counter before incrementing it and saves counter+1 with apply, which
	 * writes asynchronously; e.g. a stored 7 yields "007" and stores 8, while 1000 yields "1000".
	 */
	private String getTagging() {
		SharedPreferences.Editor editor = mSharedPref.edit();
		int tagging = mSharedPref.getInt(
				mConstants.getPreferenceUri(Constants.PreferenceUris.TAGGING), 0);
		editor.putInt(mConstants.getPreferenceUri(Constants.PreferenceUris.TAGGING), tagging + 1);
		editor.apply();

		String taggingString = String.format("%03d", tagging);
		return taggingString;
	}

	private String getBaseName() {
		// The pattern comes from Constants and is applied to the time of this call, so every call
		// can yield a different name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(mConstants.getDateFormat());
		String baseName = dateFormat.format(new Date()).toString();
		return baseName;
	}

	// get base directory(exclude base name but with '/') from the preference
	@Override
	public String getBaseDir() {
		// Used only when the save-location preference is unset.
		String default_string = Environment.getExternalStorageDirectory().toString() + "/ims_logs/";
		String base = mSharedPref.getString(
				mConstants.getPreferenceUri(Constants.PreferenceUris.SAVE_LOCATION), default_string);

		// Appends a slash when missing so callers can concatenate names directly; e.g.
		// "/sdcard/logs" becomes "/sdcard/logs/".
		if ('/' != base.charAt(base.length()-1)){
			base = base + "/";
		}
		return base;
	}

	private void prepareDirectory() {
        if (mIsChanged == false) {
			String baseDir = getBaseDir();
			String baseName = getBaseName() ;
			String tagging = getTagging();

			// E.g. base "/sdcard/ims_logs/", counter "003" and timestamp T give
			// "/sdcard/ims_logs/003_T/", with file name T.
			mDesiredDirectory = baseDir + tagging + "_" + baseName + "/";
			mDesiredFileName = baseName;
			ImsLog.logD(TAG, "desiredDirectory[" + mDesiredDirectory
					+ "] desiredFileName[" + mDesiredFileName + "]");
        }
		mIsChanged = false;
	}
	
	@Override
	public boolean changeOneTimeDirectory(String directoryName) {
		boolean ret = false;
		// A null or empty name leaves the previous path untouched and clears mIsChanged, so the
		// next makeDirectory builds a fresh default path.
		if (directoryName != null && directoryName.isEmpty() == false){
			String baseDir = getBaseDir();
			String baseName = getBaseName() ;
			String tagging = getTagging();

			// E.g. name " call " with counter "004" and timestamp T gives "<base>004_call_T/" and
			// file name "call_T"; trim removes surrounding spaces.
			mDesiredDirectory = baseDir + tagging + "_"
					+ directoryName.trim() + "_" + baseName + "/";
			mDesiredFileName = directoryName.trim() + "_" + baseName;
			ret = true;
			
			ImsLog.logD(TAG, "desiredDirectory[" + mDesiredDirectory
					+ "] desiredFileName[" + mDesiredFileName + "] with changed");
		}
		mIsChanged = ret;
		return ret;
	}

	@Override
	public long getDirSize(String path){
		long dirSize = 0;
		File dir = new File(path);
	    if(dir == null || !dir.exists() || !dir.isDirectory()) {
	    	return 0;
	    }
		
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		for(int i=0; i<files.length; i++) {
			if(files[i].isFile()) {
				dirSize += files[i].length();
			} else {
				dirSize+= getDirSize(files[i].getAbsolutePath());
			}
		}
		return dirSize;
	}

	@Override
	public long getBaseDirSize(){
		return getDirSize(getBaseDir());
	}
	
	@Override
	public boolean deleteDirectory(String dirPath) {
		File delDir = new File(dirPath);
		File[] files = delDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDirectory(file.getAbsolutePath());
				} else {
					file.delete(); // 파일 삭제
				}
			}
		}
		return delDir.delete();	// 폴더 삭제
	}	

	@Override
	public void deleteOldLogs(String path) {
		File dir = new File(path);
	    if(dir == null || !dir.exists() || !dir.isDirectory()) {
	    	return;
	    }
		
	    File[] files = dir.listFiles();
	    if (files != null) {
	    	Arrays.sort(files, new Comparator<File>() {
    			// "dummy" entries first, then oldest first
    			public int compare(File f1, File f2) {
    				if (f1.getAbsolutePath().contains("dummy") && !f2.getAbsolutePath().contains("dummy"))
    					return -1;
    				else if (!f1.getAbsolutePath().contains("dummy") && f2.getAbsolutePath().contains("dummy"))
    					return +1;
				 
    				return (f1.lastModified() > f2.lastModified()) ? +1 : (f1.lastModified() == f2.lastModified()) ? 0 : -1;
    			}
    		});
	    }
	    
	    // Only the first entry after sorting is removed, and only when it is a directory; a
	    // regular file in first place means nothing is deleted.
	    if (files != null && files.length > 0) {
	    	if (files[0].isDirectory()) {
	    		deleteDirectory(files[0].getAbsolutePath());
	    	}
    	}
	}

	//MARK:get methods

	@Override
	public String getDirectory() {
		// Null until makeDirectory or a successful changeOneTimeDirectory has computed a path.
		return mDesiredDirectory;
	}

	@Override
	public String getFileName() {
		return mDesiredFileName;
	}
}
