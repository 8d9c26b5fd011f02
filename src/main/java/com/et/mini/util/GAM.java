package com.et.mini.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import analytics.EventBuilder;
import analytics.EventCommonDataInteractor;
import analytics.ScreenViewBuilder;
import analytics.Tracker;

import com.et.mini.managers.GDPRInitializeManager;
import com.library.constants.AppConstants;

/**
 * Single shared wrapper around the analytics Tracker. initializeGa(Context, String) has to run
 * before any send, or getGaTracker has no tracker to return.
 */
public class GAM {

	private static String GA_PROPERTY_ID = AppConstants.GOOGLE_ANALYTICS_ID;
	// The dry run setting allows you to test your tracking code in development
	// without sending any data back to your Google Analytics account.
	private static final boolean GA_IS_DRY_RUN = false;

	private static final int GA_DISPATCH_PERIOD = 1;

	private Context mContext;

	// Preference key for the user's online tracking preference.
	private static final String TRACKING_PREF_KEY = "trackingPreference";

	private Boolean isDebuggable = false;
	private static EventCommonDataInteractor mGa;

	private static GAM mGAManager;

	private static Tracker mTracker;

	private OnSharedPreferenceChangeListener optOutListener;

	private GAM() {

	}

	/**
	 * Creates the instance lazily with no locking, so the first call is expected to come from one
	 * thread.
	 */
	public static GAM getInstance() {
		if (mGAManager == null) {
			mGAManager = new GAM();
		}
		return mGAManager;
	}

	/**
	 * In the EU this returns before anything is stored, so mContext, mGa and mTracker stay unset.
	 * The send methods then rely on the isGAEnable check to stop before reaching the tracker.
	 */
	private void initializeGa(Context context) {

		if (GDPRInitializeManager.getInstance().isInEU()) {
			return;
		}

		mContext = context;

		// isDebuggable is true only when the FLAG_DEBUGGABLE bit is set in the application flags.
		isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

		mGa = EventCommonDataInteractor.getInstance(context);
		if (GA_PROPERTY_ID != null && GA_PROPERTY_ID != "") {
			mTracker = mGa.getTracker(GA_PROPERTY_ID);

		}

		mGa.setDryRun(GA_IS_DRY_RUN);

		// Keeps the app-wide opt-out in step with the "trackingPreference" preference. An absent
		// value is read as false, which means not opted out.
		// SharedPreferences holds its listeners weakly, so the listener is kept in a field.
		optOutListener = new OnSharedPreferenceChangeListener() {
							@Override
							public void onSharedPreferenceChanged(
									SharedPreferences sharedPreferences,
									String key) {
								if (key.equals(TRACKING_PREF_KEY)) {
									EventCommonDataInteractor.getInstance(context).setAppOptOut(sharedPreferences
											.getBoolean(key, false));
								}
							}
						};
		PreferenceManager.getDefaultSharedPreferences(context)
				.registerOnSharedPreferenceChangeListener(optOutListener);
	}

	/**
	 * Builds the tracker on first use with automatic activity tracking switched on. It throws
	 * IllegalStateException if there is still no tracker.
	 */
	public Tracker getGaTracker() {
		if (GA_PROPERTY_ID != null && GA_PROPERTY_ID != "") {
			if (mTracker == null) {
				mTracker = mGa.getTracker(GA_PROPERTY_ID);
				mTracker.setAutoActivityTracking(true);

			}
		}

		if (mTracker == null) {

			throw new IllegalStateException(
					"Tracker is not initalised. You must call initializeGa before using. ");
		}
		return mTracker;
	}

	/**
	 * Sends the given value as custom dimension 1.
	 */
	public void sendCustomDimension(String dimValue) {
  sendCustomDimension(1, dimValue);
	}

	/**
	 * 
	 * @param dimNum
	 *            - which dimension you want to set All dimensions name has to be
	 *            set from GA
	 * 
	 * @param dimText
	 *            - value of that dimension
	 */
	public void sendCustomDimension(int dimNum, String dimText) {
		if(!GDPRInitializeManager.getInstance().isGAEnable()){
			return;
		}

		// The screen name is set on the tracker itself, so it stays in place for later hits that
		// do not set their own.
		getGaTracker().setScreenName("Analytics Reciever");

		getGaTracker().send(
				new ScreenViewBuilder().setCustomDimension(dimNum, dimText).build());
	}

	/**
	 * 
	 * @param category
	 *            GA Screen NAme
	 * @param label
	 *            GA Action value
	 */
	public void setGoogleAnalyticsEvent(String category, String label) {
		// Every send method returns silently when GA is disabled by consent, before the tracker is
		// touched.
		if(!GDPRInitializeManager.getInstance().isGAEnable()){
			return;
		}
		if (category != "" && category != null) {
			if (AppConstants.DBG_LEVEL) {
				Log.d("ADTest", "setting GA Event FOR eventName ---------->"
						+ category);
			}
			if (getGaTracker() != null) {
				getGaTracker().setScreenName(category);
				getGaTracker().send(
						new EventBuilder().setCategory(category)
								.setAction(label).build());
			}
		}
	}
	
	/**
	 * 
	 * @param sectionName
	 *            GA Screen NAme
	 */
	public void setGoogleAnalyticsValue(String sectionName) {
		if(!GDPRInitializeManager.getInstance().isGAEnable()){
			return;
		}
		if (sectionName != "" && sectionName != null) {
			if (AppConstants.DBG_LEVEL) {
				Log.d("ADTest", "setting GA FOR SECTION ---------->"
						+ sectionName);
			}
			if (getGaTracker() != null) {
				getGaTracker().setScreenName(sectionName);
			getGaTracker().send(
					new ScreenViewBuilder().build());

			}
		}
	}

	/**
	 * 
	 * @param category
	 *            sectionName of GA Screen NAme
	 * @param action
	 *            Gpa Action value
	 * @param label
	 *            Gpa Label value
	 */
	public void setGoogleAnalyticsEvent(String category, String action,
			String label) {
		if(!GDPRInitializeManager.getInstance().isGAEnable()){
			return;
		}
		if (AppConstants.DBG_LEVEL) {
			Log.d("ADTest", "setting GA Event FOR SECTION ---------->"
					+ category);
		}
		if (getGaTracker() != null) {
			getGaTracker().setScreenName(category);
			 getGaTracker().send(new EventBuilder().setCategory(category).setAction(action)
			 .setLabel(label).build());

		}
	}

	/**
	 * 
	 * @param category
	 *            sectionName of GA Screen NAme
	 * @param action
	 *            Gpa Action value
	 * @param label
	 *            Gpa Label value
	 * @param value
	 *            Gpa Value Numeric
	 */
	public void setGoogleAnalyticsEvent(String category, String action,
			String label, Long value) {
		if(!GDPRInitializeManager.getInstance().isGAEnable()){
			return;
		}
		if (AppConstants.DBG_LEVEL) {
			Log.d("ADTest", "setting GA Event FOR SECTION ---------->"
					+ category);
		}

		if (getGaTracker() != null) {
			getGaTracker().setScreenName(category);
			getGaTracker().send(
					new EventBuilder().setCategory(category).setAction(action)
							.setLabel(label).setValue(value).build());

		}

	}

	/**
	 * Initializes the GA manager with the given tracking id.
	 * 
	 * @param context
	 * @param trackingId
	 *            GA tracking id to use
	 */
	public void initializeGa(Context context, String trackingId) {
		AppConstants.GOOGLE_ANALYTICS_ID = trackingId;
		GA_PROPERTY_ID = trackingId;
		// The id is stored both in the shared constant and in GA_PROPERTY_ID before initializing,
		// so the lazy tracker creation in getGaTracker uses the same id.
		initializeGa(context);
	}

}
