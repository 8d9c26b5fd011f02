/*
 * Handles incoming FCM messages and token changes. Each message goes to PushMessageHandler and is
 * then tracked as a delivered-notification event carrying the payload's notificationid, and any
 * exception from either step is caught and ignored. A new token is registered with
 * AnalyticsManager and set on the tracker's user profile, the same steps ETMiniApplication takes
 * after its startup fetch.
 */
package com.et.mini;

import android.util.Log;

import com.et.mini.constants.Constants;
import com.et.mini.noit.PushMessageHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.seldelix.AnalyticsManager;

import tracking.SeldeLixTracker;

import entity.EventFactory;
import com.seldelix.entity.tracker.SeldeLixUserProfile;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            // If handlePush throws, the delivered event below is not tracked.
            PushMessageHandler.getInstance().handlePush(message);
            AnalyticsManager.INSTANCE
                    .tracker("YOUR_SELDELIX_PROJECT_ID")
                    .trackEvent(EventFactory.builder()
                            .setEventName(Constants.KEY_NOTIFICATION_DELIVERED)
                            .setNotificationEvent(true)
                            .putProperty(Constants.KEY_NOTIFICATION_ID, message.getData().get("notificationid"))
                            .build());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AnalyticsManager.INSTANCE.registerToken(token);
        SeldeLixTracker tracker = AnalyticsManager.INSTANCE.tracker("YOUR_SELDELIX_PROJECT_ID");
        tracker.start();
        SeldeLixUserProfile profile = SeldeLixUserProfile.builder()
                .setFcmToken(token).build();
        tracker.trackProfile(profile);
        Log.d("dddddd", token);
    }
}
