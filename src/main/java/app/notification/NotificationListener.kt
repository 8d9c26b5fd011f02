/*
 * Callback contract for three moments of a GrxPushMessage: delivered, opened and closed.
 */
package app.notification

import app.push.model.GrxPushMessage

interface NotificationListener {

    fun onNotificationDelivered(notification: GrxPushMessage)

    fun onNotificationOpened(notification: GrxPushMessage)

    fun onNotificationClosed(notification: GrxPushMessage)
}
