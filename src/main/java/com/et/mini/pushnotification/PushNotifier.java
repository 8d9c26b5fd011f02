/*
 * Handles incoming push messages and device registration through BaseNotification hooks. For each
 * non-blank message, when a shared-pref flag allows pushes, it bumps a stored counter, stores the
 * message under a key built from that counter, and posts a custom-layout notification whose tap
 * opens Splash carrying that key, the time and a deep-link URL. The counter serves as both
 * notification id and PendingIntent request code, so each message gets its own notification and
 * intent. On registration it builds a query-string URL with the token, app version and device id,
 * and fetches it with a basic-auth GET on a background task.
 */
package com.et.mini.pushnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.Splash;
import com.et.mini.constants.Constants;
import com.et.mini.constants.FConstants;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.pushnotification.BaseNotification;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PushNotifier extends BaseNotification {

    private List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

    @Override
    public void onMessageRecieved(Context context, String message) {
        // Delegates with a null url; string concatenation then turns the deep-link extra into the
        // scheme followed by the text "null".
        onMessageRecieved(context, message, null);
    }

    @Override
    public void onMessageRecieved(Context context, String message, String url) {
        // When the flag is off or the message is blank, the message is dropped before the counter
        // changes.
        boolean ispushvisible = Util.getBooleanDataFromSharedPref("IsPushNotificationVisible", context);
        if (message != null && message.trim().length() > 0 && ispushvisible) {
            Log.d("pushtest", " receiving bnews from server in app is------->" + message);


            // Read, increment, write; the default 0 gives the first message 1, and a stored 4
            // gives 5, key SETTINGS_NOTIFICATION_PAYLOAD_5 and notification id 5.
            int notificationCount = Util.getIntPrefrences(context, Constants.SETTINGS_NOTIFICATION_COUNT, 0) + 1;
            Util.writeToPrefrences(context, Constants.SETTINGS_NOTIFICATION_COUNT, notificationCount);

            long when = System.currentTimeMillis();
            String notify_id = Constants.SETTINGS_NOTIFICATION_PAYLOAD + "_" + notificationCount;
            // The same key travels in the intent's NotificationId extra, linking a tapped
            // notification to the stored text.
            Util.writeToPrefrences(context, notify_id, message);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Icon, ticker text and time are set here; the body comes from the custom view
            // assigned below.
            Notification notification = new Notification(R.drawable.et_app_icon,
                    message, when);

            RemoteViews contentView = new RemoteViews(context.getPackageName(),
                    R.layout.custom_notification);
            contentView.setTextViewText(R.id.notification_text, message.trim());
            notification.contentView = contentView;

            Intent notificationIntent = new Intent(context, Splash.class);
            notificationIntent.putExtra("NotificationId", notify_id);
            notificationIntent.putExtra("notificationtime", new Date().getTime());
            // The url argument is appended to the deep-link scheme prefix without checks.
            notificationIntent.putExtra("url", (FConstants.DEEPLINKING_SCHEME_ETVertical + url));

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            stackBuilder.addParentStack(Splash.class);

            stackBuilder.addNextIntent(notificationIntent);

            // Using notificationCount as the request code keeps each PendingIntent distinct. With
            // a shared code and no update flag, the system would hand back the existing intent along with
            // its old extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    notificationCount, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            notification.contentIntent = contentIntent;
            // Auto-cancel removes the notification when tapped; the defaults add the system lights
            // and sound.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            // Play default sound
            notificationManager.notify(notificationCount, notification);

        }

    }

    /**
     * Called when the device is registered for push notifications; sends the
     * device token to the server.
     *
     * @param devicetoken the registration token of the device
     */
    @Override
    public void onRegistered(String devicetoken) {
        Log.i("RegId======", devicetoken);
        nameValuePairs.add(new BasicNameValuePair("user", "PUSH_USER"));
        nameValuePairs.add(new BasicNameValuePair("password", "PUSH_PASSWORD"));
        // Builds the registration URL from the push_register_url resource plus query parameters
        // for token, a fixed app name, platform, version name and device id; values are
        // concatenated as they are.
        String newURL = ETMiniApplication.getInstance().getAppContext().getString(R.string.push_register_url) + "?devicetoken=" + devicetoken + "&app=" + "midavex" + "&device=" + "android"
                + "&appversion=" + Util.getVersionName(ETMiniApplication.getInstance().getAppContext()) + "&dui=" + Util.getDeviceId(ETMiniApplication.getInstance().getAppContext());

        // The network call must stay off the main thread, so it runs in the AsyncTask below.
        new RegisterDeviceTokenTask().execute(newURL);

    }

    /**
     * Android Task used to register the device token in background
     */
    public class RegisterDeviceTokenTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String url = urls[0];
            retrieveFeedsWithAuth(url, "PUSH_USER", "PUSH_PASSWORD");
            return null;
        }

        protected void onPostExecute(Boolean result) {

        }
    }

    /**
     * Sends a GET with basic authentication and returns null on every path; the outcome shows only
     * in the log.
     */
    private String retrieveFeedsWithAuth(String url, String username, String password) {
        DefaultHttpClient defaultClient = null;
        InputStream instream = null;
        int responseCode;

        defaultClient = new DefaultHttpClient();

        HttpParams httpParameters = new BasicHttpParams();
        // Sets a 25000 ms (25 s) socket read timeout on the client.
        HttpConnectionParams.setSoTimeout(httpParameters, 25000);

        defaultClient.setParams(httpParameters);
        HttpGet httpget = null;
        try {
            httpget = new HttpGet(url);

            // The header value is "Basic " plus Base64 of "user:password"; NO_WRAP keeps the
            // encoding free of line breaks, which a header cannot contain.
            String auth = username + ":" + password;
            byte[] data = auth.getBytes();
            httpget.setHeader("Authorization", "Basic " + Base64.encodeToString(data, Base64.NO_WRAP));
        } catch (Exception e1) {
            return null;
        }

        try {
            HttpResponse httpResponse = defaultClient.execute(httpget);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            System.out.println("Response code for device reg is--------->" + responseCode);
            // Any status other than 200 aborts the request to release the connection, then logs
            // and returns.
            if (responseCode != HttpStatus.SC_OK) {
                httpget.abort();
                Log.w(getClass().getSimpleName(), "Error " + responseCode + " for URL " + url);
                return null;
            }

            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                instream = entity.getContent();

            }
        } catch (IOException e) {
            // On an I/O failure the request is aborted and the error logged with the URL.
            httpget.abort();
            Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
        }
        return null;
    }
}
