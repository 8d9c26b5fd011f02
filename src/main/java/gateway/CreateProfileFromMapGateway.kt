package gateway

import com.seldelix.entity.tracker.SeldeLixUserProfile

/**
 * The builder passed in may already hold values, and map entries are set on top of them.
 */
interface CreateProfileFromMapGateway {
    /** Sets each entry of the map on the builder and builds the profile. */
    fun create(builder: SeldeLixUserProfile.SeldeLixUserProfileBuilder, map: Map<String, Any?>): SeldeLixUserProfile
}
