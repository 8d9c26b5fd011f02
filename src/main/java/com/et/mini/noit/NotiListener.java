/*
 * Reports the closed, delivered and opened callbacks of the push notification listener as
 * analytics events. Each callback builds one event through EventFactory, names it with the
 * matching Constants key, flags it as a notification event, attaches the message's notification id
 * and hands it to the tracker from AnalyticsManager.INSTANCE.
 */
package com.et.mini.noit;

import com.et.mini.constants.Constants;

import app.push.model.GrxPushMessage;

import entity.EventFactory;

import app.notification.NotificationListener;

import app.seldelix.AnalyticsManager;

public class NotiListener implements NotificationListener {

    @Override
    public void onNotificationClosed(GrxPushMessage notification) {

        // The tracker is looked up again on every callback rather than held in a field, so the
        // listener keeps no state. The three methods differ only in the event name.
        AnalyticsManager.INSTANCE.tracker("YOUR_PROJECT_ID").trackEvent(
                EventFactory.builder()
                        .setEventName(Constants.KEY_NOTIFICATION_CLOSED)
                        .setNotificationEvent(true)
                        .putProperty(Constants.KEY_NOTIFICATION_ID, notification.getNotificationId())
                        .build()
        );

    }

    @Override
    public void onNotificationDelivered(GrxPushMessage notification) {
        AnalyticsManager.INSTANCE.tracker("YOUR_PROJECT_ID").trackEvent(
                EventFactory.builder()
                        .setEventName(Constants.KEY_NOTIFICATION_DELIVERED)
                        .setNotificationEvent(true)
                        .putProperty(Constants.KEY_NOTIFICATION_ID, notification.getNotificationId())
                        .build()
        );

    }

    @Override
    public void onNotificationOpened(GrxPushMessage notification) {
        AnalyticsManager.INSTANCE.tracker("YOUR_PROJECT_ID").trackEvent(
                EventFactory.builder()
                        .setEventName(Constants.KEY_NOTIFICATION_OPENED)
                        .setNotificationEvent(true)
                        .putProperty(Constants.KEY_NOTIFICATION_ID, notification.getNotificationId())
                        .build()
        );

    }

}
