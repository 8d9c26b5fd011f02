package com.seldelix.library.notifications

import app.seldelix.AnalyticsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import config.NotificationConfig
import logging.Logger
import app.push.NotificationActionHandler
import app.push.PushPayloadParser
import pushdata.PushMessage
import tracking.EventTracker

class GrxPushActionsReceiver : BroadcastReceiver() {

  /**
   * Returns the notification config that the push processor holds for the message's project.
   */
  private fun resolveTracker(message: PushMessage): NotificationConfig {
    return AnalyticsManager.instance.getPushProcessor()
        .getNotificationConfig(message.projectId)
  }

  private fun resolveClient(projectId: String): EventTracker {
    return AnalyticsManager.instance.tracker(projectId)
  }

  private fun handleAction(
      context: Context,
      message: PushMessage,
      intent: Intent
  ) {
    // The tracker and the notification config are both looked up by the message's projectId before
    // the intent action is dispatched.
    val handler = NotificationActionHandler(resolveClient(message.projectId), resolveTracker(message))
    handler.handleAction(context, message, intent.action)
  }

  private fun handlePushIntent(
      context: Context,
      intent: Intent
  ) {
    Logger.d(TAG, "Handling Push intent")
    val pushPayloadParser = PushPayloadParser()
    val message = intent.getStringExtra("message")
    val pushPayload = pushPayloadParser.parse(message)
    if (pushPayload is PushMessage) {
      handleAction(context, pushPayload, intent)
    }
  }

  /**
   * A null context or intent ends handling. Otherwise the "message" extra is parsed, and only a
   * PushMessage result is acted on.
   */
  override fun onReceive(
      context: Context?,
      intent: Intent?
  ) {
    Logger.d(TAG, "Push action Received")
    if (context == null || intent == null) {
      return
    }
    handlePushIntent(context, intent)
  }

  companion object {
    private const val TAG = "SeldeLixPush"
  }
}
