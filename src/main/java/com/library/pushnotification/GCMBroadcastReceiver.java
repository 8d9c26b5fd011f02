package com.library.pushnotification;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Receives the GCM message broadcast and hands it, under a wake lock, to GCMService, which
 * releases the lock once the message is shown.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// setClass redirects this same intent, extras included, to GCMService. startWakefulService
		// holds the wake lock while the service starts.
		startWakefulService(context, intent.setClass(context, GCMService.class));
	}
}
