/*
 * Converts a user profile to bytes and back; decoding yields an unbuilt builder.
 */
package gateway

import com.seldelix.entity.tracker.SeldeLixUserProfile

interface ProfileSerializer {
    fun encode(seldeLixUserProfile: SeldeLixUserProfile): ByteArray

    fun decode(byteArray: ByteArray): SeldeLixUserProfile.SeldeLixUserProfileBuilder
}
