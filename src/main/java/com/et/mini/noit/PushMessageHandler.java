/*
 * Turns incoming push data into Android notifications. handlePush parses the "message" JSON into a
 * JsonMessage or, when that key is absent, fills a Payload from flat data keys. A push with a
 * usable image goes to a picture path, which downloads the image on a background thread and falls
 * back to the text layout when no bitmap comes back; a JsonMessage without one goes straight to
 * the text layout. Each of the four builders is gated by the IsPushNotificationVisible shared
 * preference and a non-blank title. Each also derives a content type and an article id from the
 * deep link and attaches a launch intent that opens Splash.
 */
package com.et.mini.noit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.Splash;
import com.et.mini.constants.Constants;
import com.et.mini.constants.FConstants;
import com.et.mini.newimpl.NotificationCancelReceiver;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Methods come in pairs: the Payload overloads carry the notification id as a String, and the
 * JsonMessage overloads carry it as an int.
 */
public class PushMessageHandler {

    /**
     * Created eagerly at class load, so getInstance returns this object. The handler has no
     * instance fields, so one object serves every push without carrying state between them.
     */
    private static PushMessageHandler _instance = new PushMessageHandler();
    public static PushMessageHandler getInstance() {
        if (_instance ==null) {
            _instance = new PushMessageHandler();
        }
        return _instance;
    }

    /**
     * Any exception here is swallowed and the push yields no notification. That includes a Gson
     * parse failure on a malformed "message" value. A missing "message" key gives null JSON; Gson
     * turns that into a null message, which routes the push to the flat-key Payload branch.
     */
    public void handlePush(final RemoteMessage remoteMessage){
        try {
            Map<String, String> data = remoteMessage.getData();
            String messageJson = data.get("message");
            Gson gson = new Gson();
            JsonMessage message = gson.fromJson(messageJson, JsonMessage.class);
            // A push without a deep link has nowhere to open, and the image callbacks, outside
            // this try, would throw on it: it is dropped here.
            String link = message == null ? data.get("deeplink") : message.getDeeplink();
            if (TextUtils.isEmpty(link)) return;
            // In the flat form this branch always takes the picture path, even with no "image"
            // key. A null or malformed image URL fails inside the download and ends in a text
            // notification.
            if(message == null){
                Payload payload = new Payload();
                String image = data.get("image");
                String summary = data.get("summary");
                String title = data.get("title");
                String deeplink = data.get("deeplink");
                String notificationid = data.get("notificationid");
                payload.setImage(image);
                payload.setSummary(summary);
                payload.setTitle(title);
                payload.setDeeplink(deeplink);
                payload.setNotificationid(notificationid);
                Context context = ETMiniApplication.getInstance().getAppContext();
                // The raw notificationid string is passed on unchanged. The JsonMessage branch
                // instead derives an int through getNotificationId.
                createPictureNotification(context, payload, notificationid);
            } else {
                // The big-picture path is used only when style.type is exactly "bigPicture"
                // (case-sensitive) and the URL is non-empty and not "no" in any case. Every other
                // JsonMessage uses the plain layout.
                if (message.getStyle() != null && message.getStyle().type != null && message.getStyle().type.equals("bigPicture") && !TextUtils.isEmpty(message.getStyle().bigPictureUrl) && !message.getStyle().bigPictureUrl.equalsIgnoreCase("no")) {
                    Context context = ETMiniApplication.getInstance().getAppContext();
                    createPictureNotification(context, message, getNotificationId(remoteMessage));
                } else {
                    Context context = ETMiniApplication.getInstance().getAppContext();
                    createTextNotification(context, message, getNotificationId(remoteMessage));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the id from the raw data map, not from the parsed JSON. For example, "42" gives 42. A
     * missing key keeps the random 0–999 default. "abc" or "99999999999" throws in parseInt and
     * also keeps the random value.
     */
    private int getNotificationId(RemoteMessage remoteMessage) {
        int notificationId = new Random().nextInt(1000);
        try {
            String idText = remoteMessage.getData().get(Constants.KEY_NOTIFICATION_ID);
            if (idText != null) {
                notificationId = Integer.parseInt(idText);
            }
        } catch (Exception e) {
        }

        return notificationId;
    }

    /**
     * AsyncTask runs the download off the main thread. onPostExecute runs on the main thread and
     * posts either the picture notification or the text one.
     */
    private void createPictureNotification(final Context context, final Payload msg, final String notificationId) {
        final  String url= msg.getImage();
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {

                Bitmap image = null;
                try {
                    URL url2 = new URL(url);
                    // openStream performs a blocking network read. Any failure, such as a bad or
                    // null URL, an I/O error or no network, is printed and leaves image null.
                    image = BitmapFactory.decodeStream(url2.openStream());
                } catch (Exception e) {
                    e.printStackTrace();

                }

                return image;
            }

            @Override
            protected void onPostExecute(Bitmap image) {
                super.onPostExecute(image);
                // A null or zero-width bitmap counts as a failed download, so the text overload
                // runs with the same notification id.
                if (image != null && image.getWidth() > 0) {
                    updatePictureNotification(context, msg, image, notificationId);
                } else {
                    createTextNotification(context, msg, notificationId);
                }
            }

        }.execute();
    }

    private void createPictureNotification(final Context context, final JsonMessage msg, final int notificationId) {
        // handlePush calls this only when style is non-null and bigPictureUrl is non-empty, so
        // this read does not meet a null style.
        final  String url= msg.getStyle().getBigPictureUrl();
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {

                Bitmap image = null;
                try {
                    URL url2 = new URL(url);
                    image = BitmapFactory.decodeStream(url2.openStream());
                } catch (Exception e) {
                    e.printStackTrace();

                }

                return image;
            }

            @Override
            protected void onPostExecute(Bitmap image) {
                super.onPostExecute(image);
                if (image != null && image.getWidth() > 0) {
                    updatePictureNotification(context, msg, image, notificationId);
                } else {
                    createTextNotification(context, msg, notificationId);
                }
            }

        }.execute();
    }

    /**
     * Posts a notification with the custom collapsed layout and returns its builder. It returns
     * null without posting when the visibility preference is off or the title is null or blank.
     * The posted id and the PendingIntent request code are a fresh random value in 0–999, not nid,
     * so a later push drawing the same number replaces the earlier notification.
     */
    private NotificationCompat.Builder createTextNotification(Context context, Payload payload, String nid) {
        NotificationCompat.Builder mBuilder = null;
        boolean isVisible = Util.getBooleanDataFromSharedPref("IsPushNotificationVisible", context);
        String data = payload.getTitle();
        if (data != null && data.trim().length() > 0 && isVisible) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", data);
            // getType and getId both need a non-null, non-empty deep link. handlePush has already
            // returned for a null or empty one.
            bundle.putString("type", getType(payload.getDeeplink()));
            bundle.putString("article_id", getId(payload.getDeeplink()));
            bundle.putString("detail_url", payload.getDeeplink());

            // On Android 8 and later the posted notification takes its importance from this
            // channel, not from the priority set below.
            mBuilder = new NotificationCompat.Builder(context,ETMiniApplication.channelId);
            mBuilder.setAutoCancel(true);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }
            // Lollipop and later also get a large icon and an accent color; older versions get
            // only the small icon.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.et_app_icon);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.et_app_icon));
                mBuilder.setColor(context.getResources().getColor(R.color.notifiaction_color));
            } else {
                mBuilder.setSmallIcon(R.drawable.et_app_icon);
            }
            // The layout is replaced after build(): contentView becomes custom_notification
            // holding the trimmed title, so the collapsed notification shows only that text.
            Notification mNotification = mBuilder.build();
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);//collpase view
            remoteView.setTextViewText(R.id.notification_text, data.trim());
            mNotification.contentView = remoteView;

            Intent launchIntent = new Intent(context, Splash.class);
            // The "NotificationId" extra is set empty; the id itself goes under
            // Constants.KEY_NOTIFICATION_ID.
            launchIntent.putExtra("NotificationId", "");
            launchIntent.putExtra("notificationtime", new Date().getTime());
            launchIntent.putExtra("url", FConstants.DEEPLINKING_SCHEME_ETVertical);
            // Here the id goes in as the original string, whereas the JsonMessage path stores an int
            // under the same key. Readers of this extra must handle both types.
            launchIntent.putExtra(Constants.KEY_NOTIFICATION_ID, nid);
            // CLEAR_TASK takes effect only together with NEW_TASK. Together they clear the
            // existing task, so Splash starts in a fresh one.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // putExtras copies the bundle's msg, type, article_id and detail_url keys in alongside
            // the extras set above.
            launchIntent.putExtras(bundle);

            int notificationId = new Random().nextInt(1000);
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
            // an equal Intent before creating this one. FLAG_IMMUTABLE is required when targeting
            // Android 12 and later.
            PendingIntent pIntent = PendingIntent.getActivity(context,
                    notificationId, launchIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mNotification.contentIntent = pIntent;
            // These flags are set on the built Notification; auto-cancel repeats the builder
            // setting, and lights and sound use the device defaults.
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotification.defaults |= Notification.DEFAULT_LIGHTS;
            mNotification.defaults |= Notification.DEFAULT_SOUND;
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, mNotification);
        }
        return mBuilder;
    }

    /**
     * Works like the Payload overload, with four differences. notificationId is both the posted id
     * and the request code, so a repeated id replaces the shown notification and its
     * PendingIntent. Priority is set with no SDK check. The Lollipop small icon differs.
     * detail_url comes from the first action's shareUrl rather than the deep link.
     */
    private NotificationCompat.Builder createTextNotification(Context context, JsonMessage message, int notificationId) {
        NotificationCompat.Builder mBuilder = null;
        boolean isVisible = Util.getBooleanDataFromSharedPref("IsPushNotificationVisible", context);
        String data = message.getContentTitle();
        if (data != null && data.trim().length() > 0 && isVisible) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", data);
            bundle.putString("type", getType(message.getDeeplink()));
            bundle.putString("article_id", getId(message.getDeeplink()));
            bundle.putString("detail_url", getDetailUrl(message));

            mBuilder = new NotificationCompat.Builder(context,ETMiniApplication.channelId);
            mBuilder.setAutoCancel(true);
            mBuilder.setPriority(Notification.PRIORITY_MAX);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setSmallIcon(R.drawable.midavex_top_icon_white);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.et_app_icon));
                mBuilder.setColor(context.getResources().getColor(R.color.notifiaction_color));
            } else {
                mBuilder.setSmallIcon(R.drawable.et_app_icon);
            }
            Notification mNotification = mBuilder.build();
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);//collpase view
            remoteView.setTextViewText(R.id.notification_text, data.trim());
            mNotification.contentView = remoteView;

            Intent launchIntent = new Intent(context, Splash.class);
            launchIntent.putExtra("NotificationId", "");
            launchIntent.putExtra("notificationtime", new Date().getTime());
            launchIntent.putExtra("url", FConstants.DEEPLINKING_SCHEME_ETVertical);
            launchIntent.putExtra(Constants.KEY_NOTIFICATION_ID, notificationId);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.putExtras(bundle);

            PendingIntent pIntent = PendingIntent.getActivity(context,
                    notificationId, launchIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mNotification.contentIntent = pIntent;
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotification.defaults |= Notification.DEFAULT_LIGHTS;
            mNotification.defaults |= Notification.DEFAULT_SOUND;
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, mNotification);
        }
        return mBuilder;
    }

    /**
     * Checks run in order and the first substring match wins. For example "/a/video-item/9"
     * yields "videos" before the "videos" test is reached; "/x/newsletter/5" is not taken for
     * "news". Anything with no match yields "live-blog". The deeplink must be non-null.
     */
    private String getType(String deeplink) {
        String tag = "articleshow";
        if (deeplink.contains(tag)) {
            return "article";
        } else if (deeplink.contains("news") && !deeplink.contains("newsletter")) {
            return "article";
        } else if (deeplink.contains("video-item")) {
            return "videos";
        } else if (deeplink.contains("videos")) {
            return "video_section";
        } else if (deeplink.contains("topic")) {
            return "topic";
        }else if (deeplink.contains("newsletter")) {
            return "newsletter";
        }else if (deeplink.contains("live-blog")) {
            return "live-blog";
        }else if (deeplink.contains("slide-shows")) {
            return "slide-shows";
        }else if (deeplink.contains("slide-show-list")) {
            return "slide-shows";
        }
        return "live-blog";
    }

    /**
     * Strips one leading slash, splits on "/" and returns the last segment when there are at least
     * two. "/news/story/123" becomes ["news","story","123"] and returns "123". "/home" becomes
     * ["home"] and returns "". "/a/b/" splits to ["a","b"], because split drops trailing empty
     * strings, so it returns "b". charAt(0) needs a non-empty string, which the empty check in
     * handlePush ensures.
     */
    private String getId(String deeplink) {
        if (deeplink.charAt(0) == '/') {
            deeplink = deeplink.substring(1);
        }
        String[] arr = deeplink.split("/");

        if (arr.length > 1) {
            return arr[arr.length - 1];
        }
        return "";
    }

    /**
     * Posts the expanded picture notification for the flat Payload form once the bitmap is
     * available. The layout follows the type getType derives from the deep link. newsletter,
     * live-blog and slide-shows get createWithTitle with an FConstants heading. videos, article,
     * topic and video_section get createWithoutTitle. Because getType falls back to "live-blog", a
     * deep link such as "/foo/bar" ends up in the titled LIVE_BLOG layout.
     */
    private void updatePictureNotification(Context context, Payload payload, Bitmap bitmap, String notifiId) {

        String data = payload.getTitle();
        boolean isVisible = Util.getBooleanDataFromSharedPref("IsPushNotificationVisible", context);

        if (data != null && data.trim().length() > 0 && isVisible) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Bundle bundle = new Bundle();
            bundle.putString("msg", data);
            bundle.putString("type", getType(payload.getDeeplink()));
            bundle.putString("article_id", getId(payload.getDeeplink()));
            bundle.putString("detail_url", payload.getDeeplink());

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,ETMiniApplication.channelId);
            mBuilder.setAutoCancel(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                mBuilder.setSmallIcon(R.drawable.midavex_top_icon_white);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.et_app_icon));
                mBuilder.setColor(context.getResources().getColor(R.color.notifiaction_color));

            } else {
                mBuilder.setSmallIcon(R.drawable.et_app_icon);
            }
            mBuilder.setAutoCancel(true);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }

            Notification mNotification = null;
            String type = bundle.getString("type");
            if (type != null && type.equalsIgnoreCase("newsletter")) {
                mNotification = createWithTitle(context, mBuilder, data, bitmap, FConstants.TODAYS_NEWSLETTER);
            } else if (type != null && type.equalsIgnoreCase("live-blog")) {
                mNotification = createWithTitle(context, mBuilder, data, bitmap, FConstants.LIVE_BLOG);
            } else if (type != null && type.equalsIgnoreCase("slide-shows")) {
                // The local title starts empty, so FConstants.SLIDE_SHOW becomes the heading.
                String title = "";
                if (TextUtils.isEmpty(title)) {
                    title = FConstants.SLIDE_SHOW;
                }
                mNotification = createWithTitle(context, mBuilder, data, bitmap, title);
            } else if (type != null && type.equalsIgnoreCase("blog")) {
                mNotification = createWithTitle(context, mBuilder, data, bitmap, FConstants.BLOG);
            } else if (type != null && type.equalsIgnoreCase("videos")) {
                // The local title is empty, so videos take the untitled layout.
                String title = "";
                if (TextUtils.isEmpty(title)) {
                    mNotification = createWithoutTitle(context, mBuilder, data, bitmap);
                } else {
                    mNotification = createWithTitle(context, mBuilder, data, bitmap, "");
                }
            } else {
                mNotification = createWithoutTitle(context, mBuilder, data, bitmap);
            }

            // The posted id and the request code are random values in 0–999. notifiId travels only
            // as an extra and in the delete intent.
            int notificationId = new Random().nextInt(1000);
            String url = null;
            Intent launchIntent = new Intent(context, Splash.class);
            launchIntent.putExtra("NotificationId", "");
            launchIntent.putExtra("notificationtime", new Date().getTime());
            launchIntent.putExtra("url", FConstants.DEEPLINKING_SCHEME_ETVertical + url);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.putExtras(bundle);
            launchIntent.putExtra(Constants.KEY_NOTIFICATION_ID, notifiId);
            PendingIntent pIntent = PendingIntent.getActivity(context,
                    notificationId, launchIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mNotification.contentIntent = pIntent;
            // When the user swipes the notification away or clears all, this sends a broadcast
            // carrying notifiId to NotificationCancelReceiver.
            mNotification.deleteIntent = getFCMDeletePendingIntent(context, notifiId);
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotification.defaults |= Notification.DEFAULT_LIGHTS;
            mNotification.defaults |= Notification.DEFAULT_SOUND;
            notificationManager.notify(notificationId, mNotification);
        }
    }

    /**
     * Uses the same layout choice and launch intent as the Payload overload, with these
     * differences. notificationId is both the posted id and the request code, and it goes in as an
     * int extra. detail_url comes from the first action's shareUrl. No deleteIntent is attached,
     * so dismissing sends nothing to NotificationCancelReceiver.
     */
    private void updatePictureNotification(Context context, JsonMessage message, Bitmap bitmap, int notificationId) {

        String data = message.getContentTitle();
        boolean isVisible = Util.getBooleanDataFromSharedPref("IsPushNotificationVisible", context);

        if (data != null && data.trim().length() > 0 && isVisible) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Bundle bundle = new Bundle();
            bundle.putString("msg", data);
            bundle.putString("type", getType(message.getDeeplink()));
            bundle.putString("article_id", getId(message.getDeeplink()));
            bundle.putString("detail_url", getDetailUrl(message));

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,ETMiniApplication.channelId);
            mBuilder.setAutoCancel(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                mBuilder.setSmallIcon(R.drawable.et_app_icon);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.et_app_icon));
                mBuilder.setColor(context.getResources().getColor(R.color.notifiaction_color));

            } else {
                mBuilder.setSmallIcon(R.drawable.et_app_icon);
            }
            mBuilder.setAutoCancel(true);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }

            Notification mNotification = null;
            String type = bundle.getString("type");
            if (type != null && type.equalsIgnoreCase("newsletter")) {
                mNotification = createWithTitle(context, mBuilder, data, bitmap, FConstants.TODAYS_NEWSLETTER);
            } else if (type != null && type.equalsIgnoreCase("live-blog")) {
                mNotification = createWithTitle(context, mBuilder, data, bitmap, FConstants.LIVE_BLOG);
            } else if (type != null && type.equalsIgnoreCase("slide-shows")) {
                String title = "";
                if (TextUtils.isEmpty(title)) {
                    title = FConstants.SLIDE_SHOW;
                }
                mNotification = createWithTitle(context, mBuilder, data, bitmap, title);
            } else if (type != null && type.equalsIgnoreCase("blog")) {
                mNotification = createWithTitle(context, mBuilder, data, bitmap, FConstants.BLOG);
            } else if (type != null && type.equalsIgnoreCase("videos")) {
                String title = "";
                if (TextUtils.isEmpty(title)) {
                    mNotification = createWithoutTitle(context, mBuilder, data, bitmap);
                } else {
                    mNotification = createWithTitle(context, mBuilder, data, bitmap, "");
                }
            } else {
                mNotification = createWithoutTitle(context, mBuilder, data, bitmap);
            }

            String url = null;
            Intent launchIntent = new Intent(context, Splash.class);
            launchIntent.putExtra("NotificationId", "");
            launchIntent.putExtra("notificationtime", new Date().getTime());
            launchIntent.putExtra("url", FConstants.DEEPLINKING_SCHEME_ETVertical + url);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.putExtras(bundle);
            launchIntent.putExtra(Constants.KEY_NOTIFICATION_ID, notificationId);
            PendingIntent pIntent = PendingIntent.getActivity(context,
                    notificationId, launchIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mNotification.contentIntent = pIntent;
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotification.defaults |= Notification.DEFAULT_LIGHTS;
            mNotification.defaults |= Notification.DEFAULT_SOUND;
            notificationManager.notify(notificationId, mNotification);
        }
    }

    /**
     * Title and text go on the builder before build(), so the standard view carries them. The
     * expanded picture_notification view is then attached to the built Notification with the
     * trimmed text, the bitmap, the title and the current time in the default locale. For example,
     * at 15:05 an English locale shows "3:05 PM".
     */
    private Notification createWithTitle(Context context, NotificationCompat.Builder mBuilder, String data, Bitmap bitmap, String title) {
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(data);
        Notification mNotification = mBuilder.build();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.picture_notification);//expanded view

        remoteView.setTextViewText(R.id.notification_text, data.trim());
        remoteView.setImageViewBitmap(R.id.img_notification, bitmap);
        remoteView.setTextViewText(R.id.tv_title, title);
        remoteView.setTextViewText(R.id.txt_time, new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date()));
        mNotification.bigContentView = remoteView;
        return mNotification;
    }

    /**
     * No content title is set on the builder. The collapsed collapse_notification view shows the
     * untrimmed text. On Jelly Bean and later an expanded picture_notification is attached with
     * trimmed text, the bitmap and the time; its tv_title is not set.
     */
    private Notification createWithoutTitle(Context context, NotificationCompat.Builder mBuilder, String data, Bitmap bitmap) {
        Notification mNotification = mBuilder.build();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.collapse_notification);//collpase view
        remoteView.setTextViewText(R.id.notification_text, data);
        mNotification.contentView = remoteView;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            remoteView = new RemoteViews(context.getPackageName(), R.layout.picture_notification);//expanded view
            remoteView.setTextViewText(R.id.notification_text, data.trim());
            remoteView.setImageViewBitmap(R.id.img_notification, bitmap);
            remoteView.setTextViewText(R.id.txt_time, new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date()));
            mNotification.bigContentView = remoteView;
        }

        return mNotification;
    }

    /**
     * Builds the broadcast with the context from ETMiniApplication rather than the passed one. A
     * null id is stored as a null extra and hashes to request code 0.
     */
    private PendingIntent getFCMDeletePendingIntent(Context context, String notificationId) {

        Intent intent = new Intent(context, NotificationCancelReceiver.class);
        intent.putExtra(Constants.KEY_NOTIFICATION_ID, notificationId);
        // The id's hash is the request code, so each notification's delete intent keeps its own extras.
        return PendingIntent.getBroadcast(ETMiniApplication.getInstance().getAppContext(), Objects.hashCode(notificationId), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The first action's shareUrl; null when there is no action or the first action has no
     * shareUrl.
     */
    private String getDetailUrl(JsonMessage message) {
        return message.getActions() == null || message.getActions().isEmpty() ? null : message.getActions().get(0).shareUrl;
    }

    /**
     * Holds the flat form of a push, filled field by field from top-level data keys in handlePush.
     * Its package-private constructor limits creation to this package.
     */
    public static class Payload {
        private String image;
        private String summary;
        private String title;
        private String deeplink;
        private String notificationid;

        Payload(){

        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getImage() {
            return image;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDeeplink(String deeplink){
            this.deeplink = deeplink;
        }

        public void setNotificationid(String notificationid){
            this.notificationid = notificationid;
        }

        public String getNotificationid() {
            return notificationid;
        }
    }

    public static class Action {

        @SerializedName("shareUrl")
        @Expose
        private String shareUrl;

        @SerializedName("type")
        @Expose
        private String type;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getType() {
            return type;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Gson target for the "message" JSON. A value with the wrong shape makes fromJson throw, and
     * handlePush then drops the push; an object where customParams expects a string is one
     * example. The Java field notificationId maps the JSON key notificationIdInt and is stored as
     * a String.
     */
    public static class JsonMessage {

        @SerializedName("actions")
        @Expose
        private List<Action> actions = null;
        @SerializedName("contentTitle")
        @Expose

        private String contentTitle;
        @SerializedName("contentMessage")
        @Expose
        private String contentMessage;
        @SerializedName("customParams")
        @Expose
        private String customParams;
        @SerializedName("style")
        @Expose
        private Style style;
        @SerializedName("deeplink")
        @Expose
        private String deeplink;
        @SerializedName("notificationIdInt")
        @Expose
        private String notificationId;
        @SerializedName("projectId")
        @Expose
        private String projectId;

        public List<Action> getActions() {
            return actions;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public String getCustomParams() {
            return customParams;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getNotificationId() {
            return notificationId;
        }

        public String getProjectId() {
            return projectId;
        }

        public Style getStyle() {
            return style;
        }

        public void setActions(List<Action> actions) {
            this.actions = actions;
        }

        public void setContentMessage(String contentMessage) {
            this.contentMessage = contentMessage;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public void setCustomParams(String customParams) {
            this.customParams = customParams;
        }

        public void setNotificationId(String notificationId) {
            this.notificationId = notificationId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setStyle(Style style) {
            this.style = style;
        }

    }

    /**
     * Maps the JSON style object. handlePush reads type and bigPictureUrl as fields directly,
     * which Java allows because this class is nested in PushMessageHandler.
     */
    public static class Style {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("bigPictureUrl")
        @Expose
        private String bigPictureUrl;

        public String getBigPictureUrl() {
            return bigPictureUrl;
        }

        public String getType() {
            return type;
        }

        public void setBigPictureUrl(String bigPictureUrl) {
            this.bigPictureUrl = bigPictureUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
