/*
 * Empty push callbacks; subclasses override the registration and message variants they need and
 * are created reflectively by class name.
 */
package com.library.pushnotification;

import android.content.Context;

public class BaseNotification {

	public void onRegistered(String regId) {
	}

	public void onRegistered(Context ctx, String regId) {
	}

	public void onMessageRecieved(Context ctx,String msg,String deepLink) {
	}

	public void onMessageRecieved(Context ctx,String msg) {
	}

}
