/*
 * A broadcast receiver whose onReceive reads Wi-Fi and mobile connection state from
 * ConnectivityManager, plus notification builders entered through the two public
 * createPictureNotification methods. The string variant downloads the four thumbnails in arrUrls
 * on an AsyncTask and passes them to generateGridPush, which posts a grid-layout expanded
 * notification under id 1. The int variant downloads one image and passes it to
 * updatePictureNotification, which posts a collapsed view and, on Jelly Bean and later, an
 * expanded picture view under the caller's id. Downloads run in doInBackground and notifications
 * are posted from onPostExecute on the main thread; both posting paths first check the
 * IsPushNotificationVisible shared-pref flag.
 */
package com.et.mini.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.et.mini.activities.Splash;
import com.et.mini.constants.FConstants;
import com.etauto.R;
import com.ixbevan.services.Util;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// getNetworkInfo returns null when the device lacks that network type, hence the null
		// checks; isConnectedOrConnecting also counts a connection still being set up.
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean connectedWifi = netInfo != null
				&& netInfo.isConnectedOrConnecting();
		// The same variable is reused for the mobile query after the Wi-Fi result has been taken.
		netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean connectedMobile = netInfo != null
				&& netInfo.isConnectedOrConnecting();
		// the connection state is read but not acted on
	}

	/**
	 * Four image URLs, one per grid cell in generateGridPush, indexed 0 to 3.
	 */
	private String[] arrUrls = { "http://images.newsportal.example/thumb/coai-seeks-meeting-with-pmo-to-discuss-concerns-over-alleged-trai-bias/53636444.cms?width=400&height=300",
						 "http://images.newsportal.example/thumb/samsung-workers-sickened-by-chemicals-in-factories-speak-up/53636952.cms?width=400&height=300",
						 "http://images.newsportal.example/thumb/coolpad-india-amazon-begin-offline-smartphone-sales-in-bengaluru/53636025.cms?width=400&height=300",
						 "http://images.newsportal.example/thumb/reliance-jio-says-coai-trying-to-sabotage-its-debut-malign-it/53631498.cms?width=400&height=300"};
	

	/**
	 * Posts a fixed Wi-Fi notice under id 0, so repeated calls replace the earlier one; Lollipop
	 * and later also get a large icon and a black accent color.
	 */
	private void generatePush(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		long when = System.currentTimeMillis();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(R.drawable.et_app_icon);
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.et_app_icon));
			builder.setColor(Color.BLACK);
		} else {

			builder.setSmallIcon(R.drawable.et_app_icon);

		}

		builder.setWhen(when);
		builder.setContentTitle("You are on Wifi");
		builder.setContentText("Now read latest stories faster!");

		Notification notification = builder.build();

		Intent notificationIntent = new Intent(context, Splash.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 points at Splash with no extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pendingIntent;
		// Plain assignment replaces any flags set by the builder with auto-cancel alone.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(0, notification);
	}

	/**
	 * Expects at least four entries in bitmap, one per grid image view; returns early when the
	 * message is null or blank or the visibility flag is off.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void  generateGridPush(Context context,String msg,Bitmap[] bitmap) {
		  
				boolean ispushvisible = Util
						.getBooleanDataFromSharedPref(
								"IsPushNotificationVisible", context);
				if (msg == null || msg.trim().length() <= 0 || !ispushvisible)
					return;

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				long when = System.currentTimeMillis();
				Notification.Builder builder = new Notification.Builder(context);
				builder.setSmallIcon(R.drawable.et_app_icon);
				builder.setContentTitle(msg);
				builder.setContentText(msg);
				
				// The expanded grid view is attached after build; notify uses the fixed id 1, so
				// each grid push replaces the previous one.
				Notification notification = builder.build();

				RemoteViews contentView = new RemoteViews(
						context.getPackageName(),
						R.layout.picture_notification_with_grid);
				contentView.setTextViewText(R.id.notification_text,
						msg.trim());
				contentView.setImageViewBitmap(R.id.img_notification1, bitmap[0]);
				contentView.setImageViewBitmap(R.id.img_notification2, bitmap[1]);
				contentView.setImageViewBitmap(R.id.img_notification3, bitmap[2]);
				contentView.setImageViewBitmap(R.id.img_notification4, bitmap[3]);
				contentView.setTextViewText(R.id.tv_title,"Today's Newsletter");
				
				// Formats the current time in the default locale, for example 3:05 PM.
				DateFormat df = new SimpleDateFormat("h:mm a");
				String time = df.format(new Date());
						contentView.setTextViewText(R.id.txt_time, time);
						notification.bigContentView = contentView;

				Intent notificationIntent = new Intent(context, Splash.class);
				// The NotificationId extra is empty, and concatenating null gives a url of the
				// scheme followed by "null".
				notificationIntent.putExtra("NotificationId", "");
				notificationIntent.putExtra("notificationtime",
						new Date().getTime());
				notificationIntent.putExtra("url",
						(FConstants.DEEPLINKING_SCHEME_ETVertical + null));

				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

				stackBuilder.addParentStack(Splash.class);

				stackBuilder.addNextIntent(notificationIntent);

				// Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent and
				// overwrites its extras with these.
				PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				notification.contentIntent = pendingIntent;
				
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				notification.defaults |= Notification.DEFAULT_SOUND;
				// Play default sound
				notificationManager.notify(1, notification);

			}
	
	/**
	 * Scratch slot written by the download code in getBitmap and in the grid download loop.
	 */
	Bitmap bitmap;
	private void getBitmap(final String url, final DownloadListener listener) {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				InputStream input;
				try {
					input = new java.net.URL(url).openStream();
				    bitmap = BitmapFactory.decodeStream(input);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		thread.start();
		
		listener.onDownloadComplete(bitmap);
	}

	public void createPictureNotification(final Context context,
			final String msg) {

		// Filled by index 0 to 3, matching the positions in arrUrls.
		final Bitmap[] bitmap = new Bitmap[4];
		new AsyncTask<Void, Void, Bitmap[]>() {

			@Override
			protected Bitmap[] doInBackground(Void... params) {
				// If a download throws, the shared field still holds the previous image (null
				// before any success), so that cell repeats it; for example, a failure at k = 2
				// copies cell 1's image into cell 2.
				for (int k = 0; k < 4; k++) {
					InputStream input;
					try {
						input = new java.net.URL(arrUrls[k]).openStream();
						UpdateReceiver.this.bitmap = BitmapFactory.decodeStream(input);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					bitmap[k] = UpdateReceiver.this.bitmap;
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap[] img) {
				super.onPostExecute(img);
				// Runs on the main thread after the downloads and posts the grid notification.
				generateGridPush(context, msg, img);
			}
		}.execute();

	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void sendNotification(Context context) {
	}
	
	/**
	 * Posts a notification whose collapsed and expanded views carry fixed text; notificationId
	 * serves as both notification id and request code, so calling again with the same id replaces
	 * both.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void updatePictureNotification(Context context, Bitmap bitmap, int notificationId){
		
		boolean ispushvisible = Util.getBooleanDataFromSharedPref(
				"IsPushNotificationVisible", context);
		if (!ispushvisible)
			return;
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(context);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(R.drawable.et_app_icon);
	        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.et_app_icon));
			
		} else {

			builder.setSmallIcon(R.drawable.et_app_icon);

		}

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.collapse_notification);
		contentView
				.setTextViewText(
		R.id.notification_text,
						"This is test This is test This is test This is test This is test This is test ");

		builder.setAutoCancel(true);
		// PRIORITY_MAX asks the system to rank the notification above the others.
		builder.setPriority(Notification.PRIORITY_MAX);
		Notification notification = builder.build();
		notification.contentView = contentView;

		// The expanded picture view exists only from Jelly Bean on; the bitmap may be null when
		// the download failed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			
			RemoteViews expandedView = new RemoteViews(context.getPackageName(),
					R.layout.picture_notification);
			notification.bigContentView = expandedView;

			expandedView
					.setTextViewText(
							R.id.notification_text,
							"This is test This is test This is test This is test This is test This is test");
			expandedView.setImageViewBitmap(R.id.img_notification, bitmap);
			

			
			notification.bigContentView = expandedView;
			
			DateFormat df = new SimpleDateFormat("h:mm a");
	         String time = df.format(new Date());
			expandedView.setTextViewText(R.id.txt_time, time);
			notification.bigContentView = expandedView;
		}

		Intent notificationIntent = new Intent(context, Splash.class);
		notificationIntent.putExtra("NotificationId", "");
		notificationIntent.putExtra("notificationtime", new Date().getTime());
		notificationIntent.putExtra("url",
				(FConstants.DEEPLINKING_SCHEME_ETVertical + null));
		// These flags start Splash in a new task and clear any existing one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent under this id before creating a
		// new one with the current extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationId, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pendingIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;

		notificationManager.notify(notificationId, notification);
	}
	
	/**
	 * Downloads a single fixed image, then posts it under notificationId.
	 */
	public void createPictureNotification(final Context context, final int notificationId){
		new AsyncTask<Void, Void, Bitmap>(){

			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = null;
		        
		        try {
		            URL url = new URL("http://images.newsportal.example/thumb/samsung-workers-sickened-by-chemicals-in-factories-speak-up/53636952.cms?width=400&height=300");
		            // Any failure leaves bitmap null, and the null is passed on to
		            // updatePictureNotification.
		            bitmap = BitmapFactory.decodeStream(url.openStream());
		        } catch(Exception e) {
		            e.printStackTrace();
		        }
		        
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				updatePictureNotification(context, bitmap, notificationId);
			}
		}.execute();
	}
	
	/**
	 * Callback that getBitmap calls with a downloaded image.
	 */
	private interface DownloadListener{
		public void onDownloadComplete(Bitmap bitmap);
	}
}
