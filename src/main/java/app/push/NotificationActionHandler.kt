/*
 * Turns the delivered, closed and opened notification actions into a listener callback and a
 * tracked event. The event is named NOTI_DELIVERED, NOTI_CLOSED or NOTI_OPENED and carries the
 * notification id as grx_notificationId. For each action the callback runs first and the event is
 * tracked after it. An open also launches the app unless the message has a non-blank deep link,
 * which is left to the application. Launching tries the proxy activity action first and falls back
 * to the package's launcher activity.
 */
package app.push

import android.content.Context
import android.content.Intent
import app.push.model.GrxPushMessage
import tracking.SeldeLixTracker
import entity.EventFactory
import app.push.config.NotificationConfig
import logging.Logger

class NotificationActionHandler(
    private val tracker: SeldeLixTracker,
    private val config: NotificationConfig?
) {

    fun handleAction(
        context: Context,
        grxPushMessage: GrxPushMessage,
        action: String?
    ) {
        Logger.log(
            "SeldeLixPush",
            "Processing push action :" + action
        )
        // Any other action, null included, matches no branch and is only logged.
        when (action) {
            "com.seldelix.library.NOTIFICATION_DELIVERED" -> trackDelivered(grxPushMessage)
            "com.seldelix.library.NOTIFICATION_CLOSED" -> trackClosed(grxPushMessage)
            "com.seldelix.library.NOTIFICATION_OPENED" -> trackOpened(
                context,
                grxPushMessage
            )
        }
    }

    private fun trackOpened(context: Context, pushMessage: GrxPushMessage) {
        dispatchCallback(
            "NOTI_OPENED",
            pushMessage
        )
        val event = buildEvent("NOTI_OPENED", pushMessage.notificationId)
        track(event)
        openApp(context, pushMessage)
    }

    private fun trackClosed(pushMessage: GrxPushMessage) {
        dispatchCallback(
            "NOTI_CLOSED",
            pushMessage
        )
        val event = buildEvent("NOTI_CLOSED", pushMessage.notificationId)
        track(event)
    }

    private fun trackDelivered(pushMessage: GrxPushMessage) {
        dispatchCallback(
            "NOTI_DELIVERED",
            pushMessage
        )
        val event: EventFactory = buildEvent(
            "NOTI_DELIVERED",
            pushMessage.notificationId
        )
        track(event)
    }

    private fun dispatchCallback(type: String, pushMessage: GrxPushMessage) {
        // With no config there is no listener to call, but the caller still tracks the event.
        if(config == null ) return;
        val listener = config.listener
        // The shown callers pass only the three NOTI_ tags, so the else branch only logs.
        when (type) {
            "NOTI_OPENED" -> listener?.onNotificationOpened(pushMessage)
            "NOTI_CLOSED" -> listener?.onNotificationClosed(pushMessage)
            "NOTI_DELIVERED" -> listener?.onNotificationDelivered(pushMessage)
            else -> Logger.log("SeldeLixPush", "")
        }
    }

    private fun buildEvent(eventTag: String, notificationId: String?): EventFactory {
        return EventFactory.builder().setEventName(eventTag).setNotificationEvent(true)
            .putProperty(
                "grx_notificationId",
                notificationId
            ).build()
    }

    private fun openApp(
        context: Context,
        pushMessage: GrxPushMessage?
    ) {
        // A null or blank deep link launches the app, and a link made only of spaces counts as
        // blank. Any other link only logs, so the app is not started here.
        val deepLink = pushMessage!!.deepLink
        if (deepLink != null) {
            if (deepLink.isBlank()) {
                launchApp(context)
            } else {
                Logger.log("SeldeLixPush","DeepLink exists. Application to handle push open event")
            }
        } else {
            launchApp(context)
        }
    }

    private fun launchApp(context: Context) {
        log("Resolving activity for " + context.getPackageName())
        // Any exception from starting the proxy activity sends control to the launcher fallback,
        // not only a missing activity.
        try {
            startProxyActivity(context)
        } catch (e: Exception) {
            log("Proxy activity not found for: " + context.getPackageName())
            log("Checking launcher activity for: " + context.getPackageName())
            val packageManager = context.getPackageManager()
            val launcherActivityIntent =
                packageManager?.getLaunchIntentForPackage(
                    context.getPackageName()
                )
            if (launcherActivityIntent == null) {
                Logger.log(
                    "SeldeLixPush",
                    "Launcher activity not found for: " + context.getPackageName()
                )
            }
            // A null intent means the package manager found no launcher entry for this package,
            // and then nothing is started.
            if (launcherActivityIntent != null) {
                startLauncher(context, launcherActivityIntent)
            } else {
                Logger.log("SeldeLixPush","Launcher activity not found")
            }
        }

    }

    private fun startProxyActivity(context: Context) {
        Logger.log("SeldeLixPush","Starting proxy activity")
        // This intent names only an action and no package, so it goes to whichever activity
        // declares that action.
        val intent = Intent("com.seldelix.library.NOTIFICATION_ACTIVITY")
        context.startActivity(intent)
    }

    private fun startLauncher(context: Context, launchIntent: Intent?) {
        Logger.log("SeldeLixPush","Starting launcher activity")
        val intent =
            Intent.makeRestartActivityTask(launchIntent!!.component)
        context.startActivity(intent)
    }

    private fun log(message: String) {
        Logger.log("SeldeLixPush",message)
    }

    private fun track(event: EventFactory) {
        Logger.log(
            "SeldeLixPush",
            "Tracking event: " + event.eventName + " "
        )
        // The event goes only to the single tracker given to the constructor.
        tracker.trackEvent(event)
    }
}
