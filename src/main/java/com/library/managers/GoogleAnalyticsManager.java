package com.library.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import analytics.EventBuilder;
import analytics.EventCommonDataInteractor;
import analytics.ScreenViewBuilder;
import analytics.Tracker;

import com.library.constants.AppConstants;

/**Google analytics is a tool that helps you measure the effectiveness of your marketing efforts on your business, and shows you ways to get the most out of these efforts.
 * This class they provide methods to set value and events of google analytics.
 * getGaInstance,getInstance,initializeGa,getGaTracker,sendCustomDimension,setGoogleAnalyticsEvent,setGoogleAnalyticsValue.
 * setGoogleAnalyticsEvent uses to setEvent names, classes, actions and created with values.
 * setGoogleAnalyticsValue uses to setScreen name.
 * */
public class GoogleAnalyticsManager {
	/**
	 * Static, so initializeGa with a property id changes it for every caller and also writes it
	 * back to AppConstants.
	 */
	private static String GA_PROPERTY_ID = AppConstants.GOOGLE_ANALYTICS_ID;

	private static EventCommonDataInteractor mGa;

	private static GoogleAnalyticsManager mGAManager;

	private static Tracker mTracker;
	/**This method getGaTracker to get tracker details from Google analytics.
	 * @return tracker values from google analytics.*/
	public  Tracker getGaTracker() {
		// The != comparison against "" checks reference identity, not string content. A tracker is
		// created lazily here only if initializeGa has already set mGa; otherwise mGa.getTracker
		// throws a NullPointerException.
		if (GA_PROPERTY_ID != null && GA_PROPERTY_ID != "" && mTracker == null) {
			mTracker = mGa.getTracker(GA_PROPERTY_ID);
			mTracker.setTrackingEnabled(true);
		}
		// Without a property id no tracker exists, and every send method throws here; the later
		// null checks in callers can never be false.
		if (mTracker == null) {
			throw new IllegalStateException("Tracker is not initalised. You must call initializeGa before using. ");
		}
		return mTracker;
	}
	/**This method getGaInstance to get analytics instance.
	 * @return analytics instance.*/
	public static EventCommonDataInteractor getGaInstance() {
		return mGa;
	}
	/**This method getInstance to set getInstance to google analytics.
	 * @return instance of GoogleAnalyticsManager.*/
	public static GoogleAnalyticsManager getInstance() {
		if (mGAManager == null) {
			mGAManager = new GoogleAnalyticsManager();
		}
		return mGAManager;
	}

	private GoogleAnalyticsManager() {
	}
	/**This method sendCustomDimension to send custom dimension with index 1.
	 * @param section is get from args.
	 * */
	public void sendCustomDimension(String section) {
		// Index 1 is the default dimension slot for the single-argument overload.
		sendCustomDimension(1, section);
	}
	private Boolean isDebuggable = false;
	private static final int GA_DISPATCH_PERIOD = 1;

	private static final String TRACKING_PREF_KEY = "trackingPreference";

	private static final boolean GA_IS_DRY_RUN = false;
	/**This method initializeGa to initialise Google analytics 
	 * with propertyid*/
	public void initializeGa(Context context, String propertyId) {
		AppConstants.GOOGLE_ANALYTICS_ID = propertyId;
		GA_PROPERTY_ID = propertyId;
		initializeGa(context);
	}
	private Context mContext;
	private SharedPreferences.OnSharedPreferenceChangeListener mTrackingPrefListener;
	/**This method initializeGa to initialise Google analytics.
	 * @param context is from activites*/
	public void initializeGa(final Context context) {
		mContext = context;
		// Debug state comes from the manifest debuggable flag of the running app.
		isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		// Initialize the analytics singleton
		mGa = EventCommonDataInteractor.getInstance(context);
         
		// When no id is set, no tracker is created here, and getGaTracker will throw until one is.
		if (GA_PROPERTY_ID != null && GA_PROPERTY_ID != "")
			mTracker = mGa.getTracker(GA_PROPERTY_ID);
		// Set dry run status
		mGa.setDryRun(GA_IS_DRY_RUN);

		// SharedPreferences store the saved tracking preference, so we need to
		// register a listener to lister for changes.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Registers a new listener on each call. The preferences hold listeners only weakly, so the
		// field keeps the latest one alive.
		mTrackingPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				if (key.equals(TRACKING_PREF_KEY)) {
					// A true value in the tracking preference opts the app out; a missing value
					// defaults to false, which keeps tracking enabled.
					EventCommonDataInteractor.getInstance(context).setAppOptOut(sharedPreferences.getBoolean(key, false));
				}
			}
		};
		prefs.registerOnSharedPreferenceChangeListener(mTrackingPrefListener);
	}
	/**This method sendCustomDimension to send custom dimension by index.
	 * @param index numer can be any integer type.
	 * @param section is get from args.
	 * */
	public void sendCustomDimension(int index, String section) {
		
			// The screen name stays set on the shared tracker and carries into later hits until
			// another call changes it.
			getGaTracker().setScreenName("Analytics Reciever");
			getGaTracker().send(new ScreenViewBuilder().setCustomDimension(index, section).build());
	}
	
	/**This method setGoogleAnalyticsEvent to set name of the Event.
	 * @param eventName is get from args.
	 * @param category is get from args.
	 * @param action is get from args.
	 * @param value is get from args.
	 * */
	public void setGoogleAnalyticsEvent(String eventName, String category, String action, Long value) {
		if (AppConstants.DBG_LEVEL) {
			Log.d("ADTest", "setting GA Event FOR SECTION ---------->" + eventName);
		}
		if (getGaTracker() != null) {

			// Set screen name.
			getGaTracker().setScreenName(eventName);

			// Send an event.
			getGaTracker().send(
					new EventBuilder().setEventName(eventName).setCategory(category).setAction(action).setValue(value).build());
		}
	}
	/**This method setGoogleAnalyticsEvent to set name of the Event.
	 * @param eventName is get from args.
	 * @param category is get from args.
	 * @param action is get from args.
	 * */
	public void setGoogleAnalyticsEvent(String eventName, String category, String action) {
		if (AppConstants.DBG_LEVEL) {
			Log.d("ADTest", "setting GA Event FOR SECTION ---------->" + eventName);
		}
		if (getGaTracker() != null) {

			// Set screen name.
			getGaTracker().setScreenName(eventName);

			// Send an event.
			getGaTracker().send(new EventBuilder().setEventName(eventName).setCategory(category).setAction(action).build());
		}
	}
	/**This method setGoogleAnalyticsValue to set screen name and send a screen view.
	 * @param section is get from args.
	 * */
	public void setGoogleAnalyticsValue(String section) {
		// Null or empty sections are skipped silently, with no hit sent.
		if (section != null && !section.isEmpty()) {
			if (AppConstants.DBG_LEVEL) {
				Log.d("ADTest", "setting GA FOR SECTION ---------->" + section);
			}
			if (getGaTracker() != null) {

				// Set screen name.
				getGaTracker().setScreenName(section);

				// Send a screen view.
				getGaTracker().send(new ScreenViewBuilder().build());
			}
		}
	}
	/**This method setGoogleAnalyticsEvent to set name of the Event.
	 * @param eventName is get from args.
	 * @param category is get from args.
	 * */
	public void setGoogleAnalyticsEvent(String eventName, String category) {
		if (eventName != null && !eventName.isEmpty()) {
			if (AppConstants.DBG_LEVEL) {
				Log.d("ADTest", "setting GA Event FOR eventName ---------->" + eventName);
			}
			if (getGaTracker() != null) {

				// Set screen name.
				getGaTracker().setScreenName(eventName);

				// Send an event.
				getGaTracker().send(new EventBuilder().setEventName(eventName).setCategory(category).build());
			}
		}
	}
}
