/*
 * Serialises one profile for a project, and parses queued byte arrays back into one profile event
 * list per project.
 */
package gateway

import com.seldelix.entity.tracker.SeldeLixProjectEvent
import com.seldelix.entity.tracker.SeldeLixUserProfile

interface ProfileToByteArrayGateway {
    fun serializeProfile(seldeLixUserProfile: SeldeLixUserProfile, projectID: String): ByteArray

    /** One list of profile events per project. */
    fun parseEvents(list: ArrayList<ByteArray>): List<List<SeldeLixProjectEvent>>
}
