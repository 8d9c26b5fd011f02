/*
 * Applies an incoming user-profile event to the profile stored for its project. It loads the
 * stored profile and asks the mapper which properties differ from the event. A profile built from
 * those properties is saved back, and a new event is built from the same property map and
 * returned.
 */
package profile.sync

import com.seldelix.entity.tracker.SeldeLixProjectEvent
import com.seldelix.entity.tracker.SeldeLixUserProfile
import gateway.CreateProfileFromMapGateway
import gateway.TrackerProfileStorageGateway
import model.ResponseModel

class ProfileEventHandler(
    private val trackerProfileStorageGateway: TrackerProfileStorageGateway,
    private val profilePropertyMapper: ProfilePropertyMapper,
    private val createProfileFromMapGateway: CreateProfileFromMapGateway,
    private val profileEventBuilder: ProfileEventBuilder
) {
    fun processProfileEvent(seldeLixProjectEvent: SeldeLixProjectEvent): ResponseModel<SeldeLixProjectEvent> {
        val projectId = seldeLixProjectEvent.projectID
        // The cast throws ClassCastException unless the wrapped event is a user profile, so only
        // profile events may be passed in.
        val eventValue = seldeLixProjectEvent.seldeLixBaseEvent as SeldeLixUserProfile
        val profileBuilder = trackerProfileStorageGateway.loadProfile(projectId).getOrNull()
        val profilePropertyMap =
            computeProfileDifference(eventValue, profileBuilder)
        // When nothing was loaded, the changed properties are applied to an empty builder instead.
        val builder = profileBuilder ?: SeldeLixUserProfile.builder()
        storeProfile(projectId, builder, profilePropertyMap)
        return profileEventBuilder.createProfileEvent(seldeLixProjectEvent, profilePropertyMap)
    }

    /**
     * Storage receives the profile the gateway assembles from the builder plus the
     * changed-property map.
     */
    private fun storeProfile(
        projectId: String,
        builder: SeldeLixUserProfile.SeldeLixUserProfileBuilder,
        profilePropertyMap: HashMap<String, Any?>
    ) {
        val profile = createProfileFromMapGateway.create(builder, profilePropertyMap)
        trackerProfileStorageGateway.saveProfile(projectId, profile)
    }

    private fun computeProfileDifference(
        eventValue: SeldeLixUserProfile,
        profileBuilder: SeldeLixUserProfile.SeldeLixUserProfileBuilder?
    ) = profilePropertyMapper.buildChangedProperties(
            eventValue,
            profileBuilder?.build() ?: SeldeLixUserProfile.builder().build()
    )
}
