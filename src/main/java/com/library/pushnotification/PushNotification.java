package com.library.pushnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.library.constants.AppConstants;
import com.library.util.DeviceResourceManager;

import java.io.IOException;

/**
 * Registers with GCM and caches the registration ID, tied to the app versionCode, in private
 * shared preferences.
 */
public class PushNotification {

	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	private GoogleCloudMessaging gcm;
	private String regId;



	public interface OnNotificationRecieved {
		public void onNotificationRecieved();
	}

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


	private static final String TAG = "PUSH-NOTIFICATION";
	public static final String CLASS_NAME = "push_notification";
	private Context mContext;

	public PushNotification(Context pContext) {

		// Fails early so a missing sender ID surfaces at construction, not during a background
		// registration.
		if (AppConstants.PUSH_SENDER_ID == null) {
			throw new NullPointerException("Feed library says : Please specify SENDER_ID in config file.");
		}

		this.mContext = pContext;

	}

	/**
	 * Checks whether Google Play Services is available on the device.
	 */
	private boolean checkPlayServices() {
		int resultCode = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(mContext);
		return resultCode==ConnectionResult.SUCCESS;
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// A stored registration ID is discarded when the app version changed.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
	}
	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}


	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
		// The raw AsyncTask keeps a reference to this object and its context until it finishes.
		new AsyncTask() {
			String msg = "";
			@Override
			protected String doInBackground(Object... params) {

				try {
					
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(mContext);
					}
					// Blocking network call; it is only allowed off the main thread.
					regId = gcm.register(AppConstants.PUSH_SENDER_ID);
					msg = "Device registered, registration ID=" + regId;

					// The notifier runs before the ID is persisted, so a crash in between means
					// registering again next time.
					sendRegistrationIdToBackend();

					// Persist the regID - no need to register again.
					storeRegistrationId(mContext, regId);

				} catch (IOException ex) {
					// Only IOException is caught; the ID is then neither stored nor sent.
					msg = "Error :" + ex.getMessage();
				}

				return msg;
			}

			protected void onPostExecute(Object msg) {
				Log.d(TAG, msg + "\n");
			}
		}.execute();
	}

	private BaseNotification getNotifier(String pClassName) {
		Class<?> myNotifierClass;
		BaseNotification myNotifier = null;
		try {
			myNotifierClass = Class.forName(pClassName);
			myNotifier = (BaseNotification) myNotifierClass.newInstance();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}


		return myNotifier;

	}

	/**
	 * Hands the registration ID to the configured notifier on the main thread.
	 */
	private void sendRegistrationIdToBackend() {

		// Post a runnable to the main thread
		Handler mainHandler = new Handler(mContext.getMainLooper());

		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				// A new notifier instance is created for each callback, so state is not shared
				// between the two onRegistered calls.
				BaseNotification myNotifier = getNotifier(AppConstants.PUSH_NOTIFIER_CLASS_NAME);
				myNotifier.onRegistered(mContext, regId);
				myNotifier = getNotifier(AppConstants.PUSH_NOTIFIER_CLASS_NAME);
				myNotifier.onRegistered(regId);
			};
		};
		// The runnable reads the regId field when it runs, not when it is posted.
		mainHandler.post(myRunnable);

		if (AppConstants.DBG_LEVEL) {
			Log.i(TAG, "registration Id" + regId);
		}

	}
	


	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 *
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// Synchronous write; this runs on the background thread.
		editor.commit();

		DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
		// Also copied under "GCM_TOKEN" in the other preference store, for code that reads it
		// there.
		deviceResourceManager.addToSharedPref("GCM_TOKEN", regId);
	}

	/**
	 * notificationResource is not used here; the intent name is stored statically for GCMService.
	 */
	public void enablePushNotification(int notificationResource, String pNotificationIntentName) {
		GCMService.notificationIntentName = pNotificationIntentName;
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(mContext);
			regId = getRegistrationId(mContext);

			if (TextUtils.isEmpty(regId)) {
				registerInBackground();
			}else {
				DeviceResourceManager deviceResourceManager = new DeviceResourceManager(mContext);
				deviceResourceManager.addToSharedPref("GCM_TOKEN", regId);
				// A cached ID is still handed to the notifier on every enable.
				sendRegistrationIdToBackend();
			}
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

}
