/*
 * Converts profile events between SeldeLixUserProfile objects and JSON byte arrays.
 * serializeProfile wraps a profile and project id in a ProfileEventModel and encodes it.
 * parseEvents reverses this for a list of stored entries: it rebuilds each profile through
 * createProfileFromMapGateway and groups the resulting events by project id.
 */
package seldelix.data2

import com.google.gson.Gson
import constants.EventType
import entity.ProfileEventModel
import com.seldelix.entity.tracker.SeldeLixProjectEvent
import com.seldelix.entity.tracker.SeldeLixUserProfile
import gateway.CreateProfileFromMapGateway
import gateway.ProfileToByteArrayGateway

class ProfileMapper(private val createProfileFromMapGateway: CreateProfileFromMapGateway) : ProfileToByteArrayGateway {

    private fun addToProjectMap(map: HashMap<String, ArrayList<SeldeLixProjectEvent>>, eventModel: ProfileEventModel, projectEvent: SeldeLixProjectEvent) {
        var list = map.get(eventModel.projectId)
        if (list == null) {
            list = java.util.ArrayList<SeldeLixProjectEvent>()
            map.put(eventModel.projectId, list)
        }
        list.add(projectEvent)
    }

    private fun toProjectEvent(eventModel: ProfileEventModel): SeldeLixProjectEvent {
        val userProfileBuilder = SeldeLixUserProfile.builder()
        userProfileBuilder.setAutoCollected(eventModel.isAutoCollected)
        userProfileBuilder.setBackGroundEvent(eventModel.isBackGroundEvent)
        userProfileBuilder.userId(eventModel.userId)
        val profileMapTypeToken = ProfileMapTypeToken()
        // Gson reads untyped JSON numbers into a map of Any as Double, so a property stored as 30
        // comes back as 30.0.
        val profileMap: HashMap<String, Any> = Gson().fromJson(eventModel.customPropertiesMap, profileMapTypeToken.type)
        val userProfile = createProfileFromMapGateway.create(userProfileBuilder, profileMap)
        return SeldeLixProjectEvent.create(eventModel.projectId, userProfile, EventType.PROFILE)
    }

    override fun parseEvents(list: ArrayList<ByteArray>): List<List<SeldeLixProjectEvent>> {
        val projectEventMap: HashMap<String, ArrayList<SeldeLixProjectEvent>> = HashMap()
        val gson = Gson()
        for (value in list) {
            val data = String(value)
            // A null result from Gson, such as for empty input, is skipped; malformed JSON throws
            // and ends the whole parse.
            val eventModel: ProfileEventModel? = gson.fromJson(data, ProfileEventModel::class.java)
            if (eventModel != null) {
                val projectEvent = toProjectEvent(eventModel)
                addToProjectMap(projectEventMap, eventModel, projectEvent)
            }
        }
        // Groups follow HashMap order, not input order, though events within one project keep
        // their input order.
        return projectEventMap.values.toList()
    }

    override fun serializeProfile(seldeLixUserProfile: SeldeLixUserProfile, projectID: String): ByteArray {
        val model = ProfileEventModel.createFrom(seldeLixUserProfile, projectID)
        val data = Gson().toJson(model)
        return data.toByteArray()
    }

}
