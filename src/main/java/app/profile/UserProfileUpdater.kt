package app.profile

import app.parsing.ParsingController
import entity.GrowthRxUserProfile
import tracking.SeldeLixTracker

class UserProfileUpdater internal constructor(payloadParser: ParsingController) {

    internal fun updateProfile(
        token: String,
        trackers: List<SeldeLixTracker>
    ) {
        // Each tracker gets its own freshly built profile marked as notifications enabled. An
        // empty list does nothing.
        for (tracker in trackers) {
            tracker.trackProfile(
                buildProfile(token)
            )
        }

    }

    private fun buildProfile(token: String?): GrowthRxUserProfile {
        return GrowthRxUserProfile.builder().setFirebaseToken(token)
            .setNotificationEnabled(true).build()
    }


}
