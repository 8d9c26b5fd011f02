package app.push

import app.json.MoshiProcessor
import app.processor.ParsingProcessor
import app.push.model.GrxPushMessage
import app.push.model.MessageStyle

/**
 * Reads the JSON "message" of a push into a GrxPushMessage; the keys are those of the push
 * payload the app renders (contentTitle, contentMessage, notificationIdInt, deeplink, projectId,
 * actions, style, customParams). Anything that is not a JSON object gives null.
 */
class PushPayloadParser(private val processor: ParsingProcessor = MoshiProcessor()) {

    fun parse(message: String?): Any? {
        val map = message?.let { processor.fromJson(it, Map::class.java) } ?: return null
        // Moshi reads every JSON number as Double, so whole numbers are turned back into integer
        // text. For example, 42.0 gives "42", while 4.5 stays "4.5".
        fun text(key: String) = map[key]?.let { if (it is Double && it % 1 == 0.0) it.toLong().toString() else it.toString() }
        // The id is kept both as text and as Int. Text that is not an Int, or is out of range,
        // gives 0.
        val notificationId = text("notificationIdInt")
        @Suppress("UNCHECKED_CAST")
        val customParams = when (val params = map["customParams"]) {
            is Map<*, *> -> params as Map<String, Any>
            is String -> processor.fromJson(params, Map::class.java) as Map<String, Any>?
            else -> null
        }
        return GrxPushMessage(
            text("contentTitle"), text("contentMessage"), notificationId, notificationId?.toIntOrNull() ?: 0,
            text("channelId"), text("channelName"), 0, null, text("deeplink"), text("projectId"),
            map["actions"] as? List<Any>, map["style"]?.let { MessageStyle() }, map["isTimeBound"] == true, customParams
        )
    }
}
