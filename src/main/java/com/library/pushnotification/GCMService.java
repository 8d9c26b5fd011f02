/*
 * Handles GCM intents on the IntentService worker thread and acts only on regular messages,
 * ignoring send-error and deleted types. A message's message extra, plus its dl extra when
 * present, goes to a notifier created by reflection from AppConstants.PUSH_NOTIFIER_CLASS_NAME.
 * Handling ends by releasing the wake lock held by the WakefulBroadcastReceiver that started the
 * service.
 */
package com.library.pushnotification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.library.constants.AppConstants;

public class GCMService extends IntentService {

	public interface PushListners {

		public void onRegistered(String regId);

		public void onMessageRecieved(Context ctx, String msg);

	}

	protected static String notificationIntentName = "";
	private static final String TAG = "GCMIntentService";

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type; only regular messages
			 * are handled, everything else is ignored.
			 * */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				;
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {

				if (AppConstants.DBG_LEVEL) {
					Log.i(TAG, "Received message");
				}

				String msg = intent.getStringExtra("message");
				String dl = intent.getStringExtra("dl");
				
				// A present dl extra selects the three-argument callback, otherwise the
				// two-argument one, so a notifier should override both to receive every message.
				if (dl != null) {
					generateNotification(this, msg, dl);
				}else
				{
					generateNotification(this, msg);
				}
				
				

				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		WakefulBroadcastReceiver.completeWakefulIntent(intent);

	}

	/**
	 * IntentService uses this name only to label its worker thread.
	 */
	public GCMService() {
		super(AppConstants.PUSH_SENDER_ID);
	}

	/**
	 * Instantiates the notifier class with the given name.
	 */
	private BaseNotification getNotifier(String pClassName) {
		// Returns null if the class cannot be loaded, cast or instantiated; it needs an accessible
		// no-argument constructor. A new notifier is made for each message, so instance fields do
		// not carry over between messages.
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
	 * Logs the text only when non-empty, then passes text and deep link to a fresh notifier.
	 */
	private void generateNotification(Context context, String msg,String dl) {

		Log.i("PushTest", context.toString());

		if (!TextUtils.isEmpty(msg)) {
			Log.i("PushTest", msg);
		}

		BaseNotification myNotifier = getNotifier(AppConstants.PUSH_NOTIFIER_CLASS_NAME);
		myNotifier.onMessageRecieved(context, msg, dl);


	}
	
	/**
	 * Like the form above, without a deep link.
	 */
	private void generateNotification(Context context, String msg) {

		Log.i("PushTest", context.toString());

		if (!TextUtils.isEmpty(msg)) {
			Log.i("PushTest", msg);
		}

		BaseNotification myNotifier = getNotifier(AppConstants.PUSH_NOTIFIER_CLASS_NAME);
		myNotifier.onMessageRecieved(context, msg);


	}

}
