package app.push.config

import app.notification.NotificationListener

/**
 * How the app wants its pushes shown, and who hears of their delivery, opening and closing.
 */
class NotificationConfig(
    val smallIconId: Int,
    val largeIconId: Int,
    val channelId: String?,
    val listener: NotificationListener?,
    val isTimeBound: Boolean
)
