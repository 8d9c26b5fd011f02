/*
 * Handles push action broadcasts by parsing the "message" extra into a push payload. When the
 * payload is a GrxPushMessage, the intent's action goes to a NotificationActionHandler. A new
 * handler is built for each broadcast from the tracker and the notification config, both looked up
 * in AnalyticsManager by the message's project id. Control runs from onReceive to handlePushIntent
 * to handleAction, and no state is kept between broadcasts.
 */
package com.seldelix.library.notifications

import app.seldelix.AnalyticsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.push.config.NotificationConfig
import logging.Logger
import app.push.NotificationActionHandler
import app.push.PushPayloadParser
import app.push.model.GrxPushMessage
import tracking.SeldeLixTracker

class GrxPushActionsReceiver : BroadcastReceiver() {

  /**
   * Returns the notification config that the push project registry holds for the message's project.
   */
  private fun resolveConfig(message: GrxPushMessage): NotificationConfig? {
    // Requires a non-null projectId. The config that comes back may be null and is passed on to
    // the handler as it is.
    return AnalyticsManager.pushProjectRegistry
        .getConfig(message.projectId!!)
  }

  private fun resolveTracker(projectId: String): SeldeLixTracker {
    return AnalyticsManager.tracker(projectId)
  }

  private fun handleAction(
      context: Context,
      message: GrxPushMessage,
      intent: Intent
  ) {
    val handler = NotificationActionHandler(resolveTracker(message.projectId!!), resolveConfig(message))
    handler.handleAction(context, message, intent.action)
  }

  private fun handlePushIntent(
      context: Context,
      intent: Intent
  ) {
    Logger.debug(TAG, "Handling Push intent")
    val pushPayloadParser = PushPayloadParser()
    val message = intent.getStringExtra("message")
    val pushPayload = pushPayloadParser.parse(message)
    // Any other parse result is dropped without action.
    if (pushPayload is GrxPushMessage) {
      handleAction(context, pushPayload, intent)
    }
  }

  /**
   * A null context or intent ends handling. Otherwise the "message" extra is parsed, and only a
   * GrxPushMessage result is acted on.
   */
  override fun onReceive(
      context: Context?,
      intent: Intent?
  ) {
    Logger.debug(TAG, "Push action Received")
    if (context == null || intent == null) {
      return
    }
    handlePushIntent(context, intent)
  }

  companion object {
    private const val TAG = "SeldeLixPush"
  }
}
