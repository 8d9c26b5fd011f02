package entity

import com.google.gson.Gson
import com.seldelix.entity.tracker.SeldeLixUserProfile

/**
 * A queued profile update as stored in the profile queue (Gson); the property map is JSON text.
 */
class ProfileEventModel(
    val projectId: String,
    val isAutoCollected: Boolean,
    val isBackGroundEvent: Boolean,
    val userId: String?,
    val customPropertiesMap: String
) {
    companion object {
        /**
         * The map is stored as JSON text. If Gson parses it back into a Map, an Int such as 25
         * returns as 25.0.
         */
        @JvmStatic
        fun createFrom(profile: SeldeLixUserProfile, projectId: String) = ProfileEventModel(
            projectId, profile.isAutoCollected, profile.isBackGroundEvent, profile.userId,
            Gson().toJson(profile.customPropertiesMap)
        )
    }
}
