package com.et.mini.noit;

import com.et.mini.constants.Constants;

import notification.EventCommonDataInteractor;

import event.EventFactory;

import listener.NotificationEventListener;

import analytics.AnalyticsManager;

/**
 * Reports notification lifecycle callbacks as analytics events. Each event carries the
 * notification id under the same key that the launch intents use.
 */
public class NotiListener implements NotificationEventListener {

    @Override
    public void onNotificationClosed(EventCommonDataInteractor commonInteractor) {

        // The same tracker key is used for all three events, so they are all recorded under one
        // project.
        AnalyticsManager.instance.getTracker("YOUR_PROJECT_ID").track(
                EventFactory.builder()
                        .setEventName(Constants.KEY_NOTIFICATION_CLOSED)
                        .setEnabled(true)
                        .putProperty(Constants.KEY_NOTIFICATION_ID, commonInteractor.getNotificationId())
                        .build()
        );

    }

    @Override
    public void onNotificationDelivered(EventCommonDataInteractor commonInteractor) {
        // The delivered event fires separately from the closed and opened events, so one id can
        // appear in up to three events.
        AnalyticsManager.instance.getTracker("YOUR_PROJECT_ID").track(
                EventFactory.builder()
                        .setEventName(Constants.KEY_NOTIFICATION_DELIVERED)
                        .setEnabled(true)
                        .putProperty(Constants.KEY_NOTIFICATION_ID, commonInteractor.getNotificationId())
                        .build()
        );

    }

    @Override
    public void onNotificationOpened(EventCommonDataInteractor commonInteractor) {
        AnalyticsManager.instance.getTracker("YOUR_PROJECT_ID").track(
                EventFactory.builder()
                        .setEventName(Constants.KEY_NOTIFICATION_OPENED)
                        .setEnabled(true)
                        .putProperty(Constants.KEY_NOTIFICATION_ID, commonInteractor.getNotificationId())
                        .build()
        );

    }

}
