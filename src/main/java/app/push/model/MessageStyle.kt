package app.push.model

import java.io.Serializable

/**
 * The style of a notification.
 */
class MessageStyle : Serializable
