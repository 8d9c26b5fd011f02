/*
 * Stores a profile per project code and loads it back as a builder inside a ResponseModel.
 */
package gateway

import com.seldelix.entity.tracker.SeldeLixUserProfile
import model.ResponseModel

interface TrackerProfileStorageGateway {
    fun saveProfile(projectCode: String, userProfile: SeldeLixUserProfile): Boolean

    fun loadProfile(projectCode: String): ResponseModel<SeldeLixUserProfile.SeldeLixUserProfileBuilder>
}
