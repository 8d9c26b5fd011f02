/*
 * Wraps a token in a profile with notifications enabled and passes it to every tracker in the
 * list; an empty list sends nothing.
 */
package app.profile

import app.parsing.ParsingController
import com.seldelix.entity.tracker.SeldeLixUserProfile
import tracking.SeldeLixTracker

class UserProfileUpdater internal constructor(payloadParser: ParsingController) {

    internal fun updateProfile(
        token: String,
        trackers: List<SeldeLixTracker>
    ) {
        // A separate profile is built for each tracker.
        for (tracker in trackers) {
            tracker.trackProfile(
                buildProfile(token)
            )
        }

    }

    private fun buildProfile(token: String?): SeldeLixUserProfile {
        return SeldeLixUserProfile.builder().setFcmToken(token)
            .setNotificationEnabled(true).build()
    }


}
