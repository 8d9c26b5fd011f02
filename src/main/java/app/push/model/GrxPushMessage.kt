package app.push.model

import java.io.Serializable

/**
 * A class representing a notification.
 */
data class GrxPushMessage(
	private val contentTitle: String?,
	private val contentText: String?,
	val notificationId: String?,
	private val notificationIdInt: Int,
	private val channelId: String?,
	private val channelName: String?,
	private val smallIconId: Int,
	private val largeIconId: Int?,
	val deepLink: String?,
	val projectId: String?,
	private val actions: List<Any>?,
	private val style: MessageStyle?,
	private val isTimeBound: Boolean,
	private val customParams: Map<String, Any>?
) : Serializable {

}
