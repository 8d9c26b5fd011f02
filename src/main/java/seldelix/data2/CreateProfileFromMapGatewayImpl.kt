package seldelix.data2

import com.seldelix.entity.tracker.SeldeLixUserProfile
import gateway.CreateProfileFromMapGateway

/**
 * Puts each map entry on the profile builder by the type of its value. Numbers read back from
 * JSON arrive as Double and are set as Int, the only number type a profile holds; a null value
 * clears the property.
 */
class CreateProfileFromMapGatewayImpl : CreateProfileFromMapGateway {

    override fun create(
        builder: SeldeLixUserProfile.SeldeLixUserProfileBuilder,
        map: Map<String, Any?>
    ): SeldeLixUserProfile {
        for ((key, value) in map) {
            // Number.toInt() drops the fraction, so 3.9 is set as 3. List items pass through
            // toString(), so a null item becomes "null".
            when (value) {
                is Boolean -> builder.addCustomBooleanProperty(key, value)
                is Number -> builder.addCustomIntProperty(key, value.toInt())
                is List<*> -> builder.addCustomListProperty(key, value.map { it.toString() })
                else -> builder.addCustomProperty(key, value?.toString())
            }
        }
        return builder.build()
    }
}
