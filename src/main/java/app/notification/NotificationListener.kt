package app.notification

import app.push.model.PushMessage

/**
 * Callbacks for the delivered, opened and closed stages of a push message.
 */
interface NotificationListener {

    fun onNotificationDelivered(notification: PushMessage)

    fun onNotificationOpened(notification: PushMessage)

    fun onNotificationClosed(notification: PushMessage)
}
