/*
 * Records a notification-closed analytics event when a broadcast carries a notification id. A
 * broadcast with no intent or no id is ignored.
 */
package com.et.mini.newimpl

import app.seldelix.AnalyticsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.et.mini.constants.Constants
import entity.EventFactory

class NotificationCancelReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    intent?.let {
      val notificationId = it.getStringExtra(Constants.KEY_NOTIFICATION_ID)
      notificationId?.let {
        val tracker = AnalyticsManager.tracker("YOUR_PROJECT_ID")
        // The event gets the closed name, the notification-event flag and the id as a property
        // before it goes to the tracker.
        val event = EventFactory.builder().setEventName(Constants.KEY_NOTIFICATION_CLOSED).setNotificationEvent(true)
            .putProperty(Constants.KEY_NOTIFICATION_ID, notificationId)
            .build()
        tracker.trackEvent(event)
      }

    }
  }
}
