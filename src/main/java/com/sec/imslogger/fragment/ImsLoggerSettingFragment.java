/*
 * Builds the IMS logger settings screen from a preference XML and keeps each control in step with
 * two stores: the injected SharedPreferences and the system property ril.ims.autodump. onCreate
 * loads the XML and fetches the injected services. onCreateView calls initialize only when the
 * stage policies pass, and initialize looks up each preference by key and attaches its listener.
 * The three auto-dump boxes share one static bit mask that calcBitMask edits, and it is written
 * back to the property after each change. The screen-record box starts a capture permission
 * request whose answer arrives in onActivityResult, and updateSummary rebuilds the filter summary
 * after the log, record or interface choices change.
 */
package com.sec.imslogger.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.SystemProperties;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.google.inject.Stage;
import com.sec.imslogger.ImsLoggerApplication;
import com.sec.imslogger.R;
import com.sec.imslogger.fragment.support.PreferenceFragment;
import com.sec.imslogger.modules.Constants;
import com.sec.imslogger.modules.interfaces.IFileManager;
import com.sec.imslogger.modules.interfaces.IImsProfileManager;
import com.sec.imslogger.modules.interfaces.IStageSpecific;
import com.sec.imslogger.util.ImsLog;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ImsLoggerSettingFragment extends PreferenceFragment {
	private static final String TAG = ImsLoggerSettingFragment.class.getSimpleName() + "_rapis";
	private static final boolean DISALLOW = true;
	/**
	 * Prefix that checkMeminfo looks for in the text typed into the meminfo password dialog; any
	 * digits after it set the dump interval.
	 */
	private static final String meminfoPWD = "memtf";

	private IStageSpecific mStageSpec;
	private IFileManager mFileManager;
	private IImsProfileManager mImsProfileManager;
	private SharedPreferences mSharedPref;
	private Constants mConstants;

	private PreferenceScreen mCpDialogInterfaces;
	private PreferenceScreen mFilterScreen;
	private EditTextPreference mRepeatLogCount;
	private EditTextPreference mSaveLocation;
	private EditTextPreference mEnableAllLogs;
	private PreferenceScreen mTcpdumpInterfaces;
	private PreferenceScreen mDeleteAllLogFolder;
	/**
	 * Holds the tcpdump interface picked in the single-choice dialog until OK or Cancel; an empty
	 * value means nothing was picked.
	 */
	private String mTmpInterface = "";
	/**
	 * Holds the CP diag interface picked in its dialog until OK; it is reset to empty after each
	 * OK.
	 */
	private String mTmpCpInterface = "";

	private CheckBoxPreference mAutoStartApp;
	private CheckBoxPreference mAutoStartLogging;
	private CheckBoxPreference mDumpMeminfo;
	private CheckBoxPreference mDumpRegistration;
	private CheckBoxPreference mDumpStackCrash;
	/**
	 * Set by checkMeminfo once the password prefix is accepted, and reset by the meminfo
	 * listener's else branch, so an accepted password unlocks only one check.
	 */
	private boolean mMeminfoLogin = false;

	private CheckBoxPreference mSystem;
	private CheckBoxPreference mRadio;
	private CheckBoxPreference mMain;
	private CheckBoxPreference mRecord;

	/**
	 * Static, so it is shared by every instance of this fragment. It starts from the value the
	 * property already holds (0 when unset), so bits of boxes checked before a process restart are
	 * kept, and then changes only through calcBitMask.
	 */
	private static int mDumpMachineOptions = SystemProperties.getInt("ril.ims.autodump", 0);

	/**
	 * One bit per auto-dump option, combined in mDumpMachineOptions; with deregistration and stack
	 * crash checked the mask is 0x01 | 0x80 = 0x81, written to the property as "129".
	 */
	private static final int AL_MASK_DEREGISTRATION = 0x01;
	private static final int AL_MASK_MEMINFO = 0x10;
	private static final int AL_MASK_STACKCRASH = 0x80;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImsLog.logD(TAG, "onCreate()");

		// The preference XML must be loaded before clearDumpMachineOptions runs, since that method
		// finds its boxes by key.
		addPreferencesFromResource(R.xml.depth_1_preference);
		String dumpOption = SystemProperties.get("ril.ims.autodump", "notSet");

		if (dumpOption == "notSet") {
			clearDumpMachineOptions();
		}

		// The services come from the application's injector; initialize and every listener below
		// depend on them.
		mStageSpec = ImsLoggerApplication.getInjector().getInstance(IStageSpecific.class);
		mImsProfileManager = ImsLoggerApplication.getInjector().getInstance(IImsProfileManager.class);
		mSharedPref = ImsLoggerApplication.getInjector().getInstance(SharedPreferences.class);
		mConstants = ImsLoggerApplication.getInjector().getInstance(Constants.class);
		mStageSpec = ImsLoggerApplication.getInjector().getInstance(IStageSpecific.class);
		mFileManager = ImsLoggerApplication.getInjector().getInstance(IFileManager.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflated, ViewGroup container, Bundle savedInstanceState) {

		// The policy check gates all of initialize. When it fails, no preference gets a listener
		// and the screen shows the XML defaults.
		if (mStageSpec.checkPolicies()) {
			initialize();
		} else {
			ImsLog.logE(TAG, "couldn't start serivce due to some policy.");
		}

		return super.onCreateView(inflated, container, savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Every findPreference cast here assumes the key exists in the XML with that preference type;
	 * a missing key leaves a null field and the listener call on it throws.
	 */
	private void initialize() {
		mAutoStartLogging = (CheckBoxPreference) findPreference(mConstants.getKeyAutoLogging());
		mAutoStartApp = (CheckBoxPreference) findPreference(mConstants.getKeyAutoRun());

		// Turning auto-run off also unchecks auto-logging, so auto-logging is never left on while
		// auto-run is off. Returning true lets the change be saved.
		mAutoStartApp.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object value) {

				if (value.toString().equals("false")) {
					mAutoStartLogging.setChecked(false);
				}

				return true;
			}
		});

		mRepeatLogCount = (EditTextPreference) findPreference("options_app_autorepeat");
		mRepeatLogCount.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object value) {
				// The value is clamped to the range 2 to 20. An empty entry becomes 0 and then 2,
				// "25" becomes 20, and "5" stays 5.
				String input = value.toString();
				if (input.isEmpty()) {
					input = "0";
				}

				int count = Integer.parseInt(input);

				if (count < 2) {
					count = 2;
				}

				if (count > 20) {
					count = 20;
				}

				preference.setSummary(String.valueOf(count));
				// The toast shows the text as typed, read from the edit field before it is
				// overwritten with the clamped count on the next line.
				Toast.makeText(getActivity(), mRepeatLogCount.getEditText().getText(), Toast.LENGTH_LONG).show();
				mRepeatLogCount.getEditText().setText(String.valueOf(count));

				// The clamped count is also stored as an int under the repeat-count key, apart
				// from the string the EditTextPreference saves on its own.
				SharedPreferences.Editor edit = mSharedPref.edit();
				edit.putInt(mConstants.getPreferenceUri(Constants.PreferenceUris.REPEAT_LOG_COUNT), count);
				edit.apply();

				return true;
			}
		});

		String repeatLogCountUri = mConstants.getPreferenceUri(Constants.PreferenceUris.REPEAT_LOG_COUNT);
		// The summary prefers the stored int, using 2 only if the key vanishes between contains
		// and getInt, and otherwise parses the preference's own text.
		mRepeatLogCount.setSummary(String.valueOf(mSharedPref.contains(repeatLogCountUri) ? mSharedPref.getInt(repeatLogCountUri, 2) : Integer.parseInt(mRepeatLogCount.getText())));

		mSaveLocation = (EditTextPreference) findPreference("options_location");
		mSaveLocation.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object value) {
				preference.setSummary(value.toString());

				SharedPreferences.Editor edit = mSharedPref.edit();
				edit.putString(mConstants.getPreferenceUri(Constants.PreferenceUris.SAVE_LOCATION), value.toString());
				edit.apply();

				return true;
			}
		});

		// With no saved location, the summary falls back to the file manager's base directory, the
		// same default the delete action uses.
		mSaveLocation.setSummary(mSharedPref.getString(mConstants.getPreferenceUri(Constants.PreferenceUris.SAVE_LOCATION),
				mFileManager.getBaseDir()));

		mEnableAllLogs = (EditTextPreference) findPreference("options_loglevel");
		mEnableAllLogs.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object value) {
				return true;
			}
		});

		PreferenceScreen MainScreen = (PreferenceScreen) findPreference("MainScreen");
		// The all-logs preference gets a listener but is then taken off the main screen, so it
		// never shows.
		MainScreen.removePreference(mEnableAllLogs);

		mDumpRegistration = (CheckBoxPreference) findPreference("dumpmachine_option_dereg");
		mDumpRegistration.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object value) {
				// The new checked state arrives as a Boolean in value; the bit is changed and the
				// whole mask is written back to the property at once.
				boolean checked = Boolean.valueOf(value.toString());
				calcBitMask(checked, AL_MASK_DEREGISTRATION);
				SystemProperties.set("ril.ims.autodump", String.valueOf(mDumpMachineOptions));
				return true;
			}
		});

		mDumpStackCrash = (CheckBoxPreference) findPreference("dumpmachine_option_stackcrash");
		mDumpStackCrash.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object value) {
				boolean checked = Boolean.valueOf(value.toString());
				calcBitMask(checked, AL_MASK_STACKCRASH);
				SystemProperties.set("ril.ims.autodump", String.valueOf(mDumpMachineOptions));
				return true;
			}
		});

		mDumpMeminfo = (CheckBoxPreference) findPreference("dumpmachine_option_meminfo");
		mDumpMeminfo.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object value) {
				// value is the new checked state. Checking sets the
				// meminfo bit only after a login; otherwise checkMeminfo sets it once the password
				// is accepted.
				boolean checked = Boolean.valueOf(value.toString());
				calcBitMask(checked && mMeminfoLogin, AL_MASK_MEMINFO);
				SystemProperties.set("ril.ims.autodump", String.valueOf(mDumpMachineOptions));

				// A first check without a login opens the password dialog and returns false, so
				// the box stays unchecked until checkMeminfo sets it.
				if (!mMeminfoLogin && checked) {
					AlertDialog.Builder mDialogMeminfo = new AlertDialog.Builder(getActivity());
					mDialogMeminfo.setTitle("Password");
					final EditText input = new EditText(getActivity());
					input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mDialogMeminfo.setView(input);
					mDialogMeminfo.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// checkMeminfo decides from the typed text whether the box ends up
							// checked or unchecked.
							checkMeminfo(input.getText().toString());
							dialog.dismiss();
						}
					});

					mDialogMeminfo.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							mDumpMeminfo.setChecked(false);
							dialog.cancel();
						}
					});
					mDialogMeminfo.show();
					return false;
				} else {
					// Reached on uncheck, or on a check after a login; the login flag is cleared
					// here, so the next check asks for the password again.
					mMeminfoLogin = false;
					return true;
				}
			}
		});

		mFilterScreen = (PreferenceScreen) findPreference("options_filter");
		mMain = (CheckBoxPreference) findPreference("option_lv_main");
		mSystem = (CheckBoxPreference) findPreference("option_lv_system");
		mRadio = (CheckBoxPreference) findPreference("option_lv_radio");
		mRecord = (CheckBoxPreference) findPreference("option_lv_record");

		// A persisted checked record box with no capture result held by mStageSpec, as after a
		// process restart, is unchecked so the box matches what can actually be recorded.
		if (mRecord.isChecked() &&
				mStageSpec.getRecordQueryResult() == null) {
			mRecord.setChecked(false);
		}

		// The main, system and radio boxes use click listeners instead of change listeners, so
		// updateSummary runs after the new value is stored and reads the current state.
		mMain.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				updateSummary();
				return true;
			}
		});

		mSystem.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				updateSummary();
				return true;
			}
		});

		mRadio.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				updateSummary();
				return true;
			}
		});

		// Checking asks the user for screen-capture permission with request code 1, which
		// onActivityResult handles. Unchecking drops the stored result and refreshes the summary.
		mRecord.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object value) {
				boolean state = Boolean.valueOf(value.toString());
				if (state) {
					MediaProjectionManager mediaProjectionManager =
							(MediaProjectionManager)getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
					// request code 1: screen capture permission
					startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
				} else {
					mStageSpec.setRecordQueryResult(null);
					updateSummary();
				}

				return true;
			}
		});

		// The summary shows the stored CP interface, or "None" when nothing is stored.
		mCpDialogInterfaces = (PreferenceScreen) findPreference("options_cp_dialog_interfaces_category");
		mCpDialogInterfaces.setSummary(mSharedPref.getString(
				mConstants.getPreferenceUri(Constants.PreferenceUris.CP_INTERFACE), "None"));

		PreferenceCategory mFilterCategory = (PreferenceCategory) findPreference("options_filter_category");

		mFilterCategory.removePreference(mCpDialogInterfaces);

		// Devices where recording is not available lose the record box from the filter category.
		if (!mStageSpec.isAvailableRecord()) {
			// Do not supported for Media Projection
			mFilterCategory = (PreferenceCategory) findPreference("options_filter_category");
			mFilterCategory.removePreference(mRecord);
		}

		mCpDialogInterfaces.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				// The list starts with "None" and then adds each DialogInterfaces constant, in
				// enum order, whose config file is under /system/etc.
				final List<String> InterfaceNames = new ArrayList<String>();

				DialogInterfaces[] diag = DialogInterfaces.values();
				InterfaceNames.add("None");
				for (DialogInterfaces name : diag) {
					switch (name) {
						case Audio: {
							File config = new File("/system/etc/Diag_audio.cfg");
							if (config.exists()) {
								InterfaceNames.add(name.toString());
							}
							break;
						}
						case Gps: {
							File config = new File("/system/etc/Diag_gps.cfg");
							if (config.exists()) {
								InterfaceNames.add(name.toString());
							}
							break;
						}
						case Default: {
							File config = new File("/system/etc/Diag.cfg");
							if (config.exists()) {
								InterfaceNames.add(name.toString());
							}
							break;
						}
						case VoLTE: {
							File config = new File("/system/etc/Diag_volte.cfg");
							if (config.exists()) {
								InterfaceNames.add(name.toString());
							}
							break;
						}
						default:
							break;
					}
				}

				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

				final String[] interfaceNames = InterfaceNames.toArray(new String[InterfaceNames.size()]);
				// -1 preselects nothing, so OK without a choice leaves mTmpCpInterface empty. The
				// stored value then stays unchanged.
				alert.setSingleChoiceItems(interfaceNames, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mTmpCpInterface = interfaceNames[whichButton];
					}
				});

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// OK with no selection keeps the stored value, and the summary and toast
						// then show whichever value is stored.
						if (!mTmpCpInterface.isEmpty()) {

							SharedPreferences.Editor edit = mSharedPref.edit();
							edit.putString(mConstants.getPreferenceUri(Constants.PreferenceUris.CP_INTERFACE), mTmpCpInterface);
							edit.apply();
						}

						String interfaces = mSharedPref.getString(mConstants.getPreferenceUri(Constants.PreferenceUris.CP_INTERFACE), "None");
						mCpDialogInterfaces.setSummary(interfaces);
						mTmpCpInterface = "";

						Toast.makeText(getActivity(), interfaces, Toast.LENGTH_SHORT).show();

						updateSummary();
					}
				});

				alert.show();
				return true;
			}
		});

		// The summary shows the stored tcpdump interface, or "any" when nothing is stored.
		mTcpdumpInterfaces = (PreferenceScreen) findPreference("options_interfaces_category");
		mTcpdumpInterfaces.setSummary(mSharedPref.getString(
				mConstants.getPreferenceUri(Constants.PreferenceUris.TCPDUMP_INTERFACE), "any"));

		mTcpdumpInterfaces.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {
				NetworkInterface intf;
				final List<String> InterfaceNames = new ArrayList<String>();
				Enumeration<NetworkInterface> en;

				try {
					// Display names of all network interfaces are collected; if the enumeration
					// throws, the exception is only logged and the dialog still opens.
					en = NetworkInterface.getNetworkInterfaces();
					if (en != null) {
						while (en.hasMoreElements()) {
							intf = en.nextElement();
							InterfaceNames.add(intf.getDisplayName());
						}
					}
				} catch (Exception ex) {
					ImsLog.logD(TAG, "ex :" + ex.toString());
				}

				// "any" is put first, so it is always the first choice even when no interface was
				// found.
				InterfaceNames.add(0, "any");
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

				final String[] interfaceNames = InterfaceNames.toArray(new String[InterfaceNames.size()]);
				alert.setSingleChoiceItems(interfaceNames, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mTmpInterface = interfaceNames[whichButton];
					}
				});

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						if (!mTmpInterface.isEmpty()) {

							SharedPreferences.Editor edit = mSharedPref.edit();
							edit.putString(mConstants.getPreferenceUri(Constants.PreferenceUris.TCPDUMP_INTERFACE), mTmpInterface);
							edit.apply();
						}

						String interfaces = mSharedPref.getString(mConstants.getPreferenceUri(Constants.PreferenceUris.TCPDUMP_INTERFACE), "any");
						mTcpdumpInterfaces.setSummary(interfaces);
						mTmpInterface = "";

						Toast.makeText(getActivity(), interfaces, Toast.LENGTH_SHORT).show();

						updateSummary();
					}
				});

				// Cancel drops the pending choice, so a later OK in a new dialog cannot store a
				// stale one.
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mTmpInterface = "";
					}
				});

				alert.show();
				return true;
			}

		});

		// Set to delete all log folder.
		mDeleteAllLogFolder = (PreferenceScreen) findPreference("options_delete");
		mDeleteAllLogFolder.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getActivity().getString(R.string.deleteallfolder_title));
				builder.setMessage(getActivity().getString(R.string.deleteallfolder_message));
				builder.setNegativeButton(getActivity().getString(R.string.deleteallfolder_negbtn), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

				builder.setPositiveButton(getActivity().getString(R.string.deleteallfolder_posbtn), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The tagging counter is reset to 0 before the log folder is deleted.
						SharedPreferences.Editor editor = mSharedPref.edit();
						editor.putInt(mConstants.getPreferenceUri(Constants.PreferenceUris.TAGGING), 0);
						editor.apply();

						String saveLocation = mSharedPref.getString(mConstants.getPreferenceUri(Constants.PreferenceUris.SAVE_LOCATION), mFileManager.getBaseDir());
						File Dir = new File(saveLocation);
						// Only an existing directory at the save location is deleted; a missing
						// path or a plain file is left alone, yet the "deleted" toast is still
						// shown.
						if (Dir.isDirectory()) {
							mFileManager.deleteDirectory(saveLocation);
						}

						Toast.makeText(getActivity(), "deleted", Toast.LENGTH_SHORT).show();
					}
				});

				builder.show();
				ImsLog.logD(TAG, "logging file clear");
				return true;
			}
		});

		// In the production stage the tcpdump interface picker stays visible but is disabled.
		if (mStageSpec.getStage() == Stage.PRODUCTION) {
			mTcpdumpInterfaces.setEnabled(false);
		}

		updateSummary();
	}

	/**
	 * Request code 1 is the screen-capture request started by the record box. A refusal clears the
	 * stored result and unchecks the box, while approval stores the returned Intent with
	 * mStageSpec and adds "record" to the summary.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1: {
				if (resultCode != Activity.RESULT_OK) {
					Toast.makeText(this.getActivity(),
							"User denied screen recording permission. will not be generate video while logging.", Toast.LENGTH_SHORT).show();

					mStageSpec.setRecordQueryResult(null);
					mRecord.setChecked(false);
				} else {
					ImsLog.logD(TAG, "allow screen recording by user");
					mStageSpec.setRecordQueryResult(data);
					updateSummary();
				}
				break;
			}
			// Any other request code is logged and handled like a refusal.
			default: {
				Log.e(TAG, "Unknown request code: " + requestCode);

				mStageSpec.setRecordQueryResult(null);
				mRecord.setChecked(false);
			}
		}
		return;
	}

	/**
	 * Looks the three auto-dump boxes up again by key and unchecks them. It leaves
	 * mDumpMachineOptions and the property as they are.
	 */
	public void clearDumpMachineOptions() {
		mDumpRegistration = (CheckBoxPreference) findPreference("dumpmachine_option_dereg");
		mDumpStackCrash = (CheckBoxPreference) findPreference("dumpmachine_option_stackcrash");
		mDumpMeminfo = (CheckBoxPreference) findPreference("dumpmachine_option_meminfo");

		mDumpRegistration.setChecked(false);
		mDumpStackCrash.setChecked(false);
		mDumpMeminfo.setChecked(false);
	}

	/**
	 * Sets the given bits when isChecked is true and clears them otherwise. For example, 0x91 with
	 * stack crash cleared gives 0x91 & ~0x80 = 0x11.
	 */
	private void calcBitMask(boolean isChecked, int bitMask) {
		if (isChecked) {
			mDumpMachineOptions |= bitMask;
		} else {
			mDumpMachineOptions &= ~bitMask;
		}
	}

	/**
	 * Builds a summary of the form " <main> <system> <radio> record, <interface>", where each
	 * log-buffer part appears when its stored flag is true. Missing flags count as true.
	 */
	private void updateSummary() {
		StringBuilder builder = new StringBuilder();
		if (mSharedPref.getBoolean("option_lv_main", true)) {
			builder.append(" ");
			builder.append(mConstants.getOptionFilter(Constants.FilterOption.MAIN));
		}

		if (mSharedPref.getBoolean("option_lv_system", true)) {
			builder.append(" ");
			builder.append(mConstants.getOptionFilter(Constants.FilterOption.SYSTEM));
		}

		if (mSharedPref.getBoolean("option_lv_radio", true)) {
			builder.append(" ");
			builder.append(mConstants.getOptionFilter(Constants.FilterOption.RADIO));
		}

		// "record" appears only while a capture result is held, not merely while the box is
		// checked.
		if (mStageSpec.getRecordQueryResult() != null) {
			builder.append(" ");
			builder.append("record"); // TODO :: get resId from R
		}

		String interfaces = mSharedPref.getString(mConstants.getPreferenceUri(Constants.PreferenceUris.TCPDUMP_INTERFACE), "any");
		builder.append(", ").append(interfaces);

		// The adapter is told its data changed so the new summary shows on the open screen.
		mFilterScreen.setSummary(builder);

		// TODO :: find better approach if possible.
		((BaseAdapter)getPreferenceScreen().getRootAdapter()).notifyDataSetChanged();
	}

	/**
	 * Returns true and unlocks the meminfo option when the input starts with the password prefix.
	 * Any text after the prefix is parsed as the interval, so the prefix plus "30" gives 30, the
	 * prefix alone gives 10, and a non-numeric suffix also falls back to 10.
	 */
	private boolean checkMeminfo(String input) {

		if (input.startsWith(meminfoPWD)) {

			int intervalTime = 10;
			String intervalStr = input.substring(meminfoPWD.length());

			if (intervalStr.length() > 0) {
				try {
					intervalTime = Integer.parseInt(intervalStr);
				} catch (NumberFormatException e) {
					/* default */
				}
			}

			mMeminfoLogin = true;
			// When the box exists, it is checked, the meminfo bit is set and written to the
			// property, and the interval is saved under "meminfo_time_interval".
			if (mDumpMeminfo != null) {
				mDumpMeminfo.setChecked(true);
				calcBitMask(true, AL_MASK_MEMINFO);
				SystemProperties.set("ril.ims.autodump", String.valueOf(mDumpMachineOptions));
				SharedPreferences sharedPref = ImsLoggerApplication.getInjector().getInstance(SharedPreferences.class);
				SharedPreferences.Editor edt = sharedPref.edit();
				edt.putInt("meminfo_time_interval", intervalTime);
				edt.apply();
			}
			return true;
		} else {
			// A wrong password leaves the login flag false and unchecks the box.
			mMeminfoLogin = false;
			if (mDumpMeminfo != null) {
				mDumpMeminfo.setChecked(false);
			}
		}

		return false;
	}

	/**
	 * Choices for the CP diag interface dialog. Each constant is offered only when its matching
	 * config file exists, and the constant's name is the value stored.
	 */
	enum DialogInterfaces {
		Default,
		Audio,
		Gps,
		VoLTE,
	}
}
