/*
 * Rebuilds profile events from saved byte arrays and collapses each saved group into a single
 * event. The gateway parses the arrays into a list of groups. Each group's profiles are folded in
 * order into one key-to-value map, where the first usable value for a key wins. Each map is then
 * rebuilt into one profile event carrying the project ID of the group's first event. Groups are
 * handled in parse order, and the results go to one shared output list.
 */
package profile.sync

import com.seldelix.entity.tracker.SeldeLixProjectEvent
import com.seldelix.entity.tracker.SeldeLixUserProfile
import constants.EventType
import constants.ProfileProperties
import gateway.CreateProfileFromMapGateway
import gateway.PreferenceGateway
import gateway.ProfileToByteArrayGateway

class SavedProfileEventMerger(
    private val profileToByteArrayGateway: ProfileToByteArrayGateway,
    private val createProfileFromMapGateway: CreateProfileFromMapGateway,
    private val preferenceGateway: PreferenceGateway
) {
    /**
     * The result holds at most one event per parsed group, and empty groups yield none, so it can
     * be shorter than the number of groups.
     */
    fun restoreSavedEvents(savedEvents: ArrayList<ByteArray>): List<SeldeLixProjectEvent> {
        return flattenEventGroups(profileToByteArrayGateway.parseEvents(savedEvents))
    }

    private fun flattenEventGroups(savedEventDtoList: List<List<SeldeLixProjectEvent>>): List<SeldeLixProjectEvent> {
        val returnList = ArrayList<SeldeLixProjectEvent>()
        // Groups are merged one at a time, each appending its own event to returnList, so output
        // order follows parse order.
        savedEventDtoList.forEach { profileList ->
            mergeProfileEvents(profileList, returnList)
        }
        return returnList
    }

    private fun mergeProfileEvents(
        profileList: List<SeldeLixProjectEvent>,
        returnList: ArrayList<SeldeLixProjectEvent>
    ) {
        val map = HashMap<String, Any>()
        // An empty group is skipped entirely, which also keeps profileList[0] from being read on
        // an empty list.
        if (profileList.size > 0) {
            // The project ID is taken from the first event only, and the IDs of later events in
            // the group are not compared with it.
            val projectId = profileList[0].projectID
            // The map is mutated in place by mergeProfileProperties and handed back, so
            // resultKeyMap always refers to this same object.
            var resultKeyMap = map
            // Events are folded in list order, so earlier events take precedence. For example, if
            // event A has firstName "x" and event B has "y", the key already holds "x" when B is
            // merged, and "x" is kept.
            profileList.forEach { event ->
                val profile = event.seldeLixBaseEvent as SeldeLixUserProfile
                resultKeyMap = mergeProfileProperties(profile, resultKeyMap)
            }
            returnList.add(createProfileEvent(projectId, resultKeyMap))

        }
    }

    /**
     * Starts from a fresh builder, so the merged map is the only data passed to the gateway for
     * the new profile.
     */
    private fun createProfileEvent(
        projectId: String,
        map: HashMap<String, Any>
    ): SeldeLixProjectEvent {
        val builder = SeldeLixUserProfile.builder()
        val profile = createProfileFromMapGateway.create(builder, map)
        // The rebuilt event is always tagged with the PROFILE event type.
        return SeldeLixProjectEvent.create(projectId, profile, EventType.PROFILE)
    }

    // Only fills keys not yet present, so values already in the map take precedence.
    private fun mergeProfileProperties(
        currentProfile: SeldeLixUserProfile,
        map: HashMap<String, Any>
    ): HashMap<String, Any> {
        // String properties are copied only when they are neither null nor empty. An empty string
        // in an earlier event therefore does not claim the key, and a later event's non-empty
        // value can still fill it.
        ProfileProperties.values().forEach {
            when (it) {
                ProfileProperties.FIRST_NAME -> {
                    if (map.containsKey(it.key).not()) {
                        val firstName = currentProfile.firstName
                        if (firstName.isNullOrEmpty().not()) {
                            // The !! cannot throw here, because isNullOrEmpty() returning false
                            // means the value is non-null. The same holds for every string branch
                            // below.
                            map[it.key] = firstName!!
                        }
                    }
                }
                ProfileProperties.LAST_NAME -> {
                    if (map.containsKey(it.key).not()) {
                        val lastName = currentProfile.lastName
                        if (lastName.isNullOrEmpty().not()) {
                            map[it.key] = lastName!!
                        }
                    }
                }
                ProfileProperties.GENDER -> {
                    if (map.containsKey(it.key).not()) {
                        val gender = currentProfile.gender
                        if (gender.isNullOrEmpty().not()) {
                            map[it.key] = gender!!
                        }
                    }
                }
                ProfileProperties.DATE_OF_BIRTH -> {
                    if (map.containsKey(it.key).not()) {
                        val dob = currentProfile.dateOfBirth
                        if (dob.isNullOrEmpty().not()) {
                            map[it.key] = dob!!
                        }
                    }
                }
                ProfileProperties.AGE -> {
                    // Age is treated as absent when it is null or -1. An earlier event with age -1
                    // leaves the key open for a later event's age.
                    if (map.containsKey(it.key).not() && currentProfile.age != null) {
                        val age = currentProfile.age

                        if (age != null && age != -1) {
                            map[it.key] = age
                        }
                    }
                }
                ProfileProperties.ADDRESS -> {
                    if (map.containsKey(it.key).not()) {
                        val address = currentProfile.address
                        if (address.isNullOrEmpty().not()) {
                            map[it.key] = address!!
                        }
                    }
                }
                ProfileProperties.PIN_CODE -> {
                    // Pin code follows the same rule as age: null and -1 are both skipped and
                    // leave the key free for later events.
                    if (map.containsKey(it.key).not() && currentProfile.pinCode != null) {
                        val pinCode = currentProfile.pinCode
                        if (pinCode != null && pinCode != -1) {
                            map[it.key] = pinCode
                        }
                    }
                }
                ProfileProperties.GCM_ID -> {
                    if (map.containsKey(it.key).not()) {
                        val gcmId = currentProfile.gcmId
                        if (gcmId.isNullOrEmpty().not()) {
                            map[it.key] = gcmId!!
                        }
                    }
                }
                ProfileProperties.FCM_ID -> {
                    if (map.containsKey(it.key).not()) {
                        val fcmId = currentProfile.fcmId
                        if (fcmId.isNullOrEmpty().not()) {
                            map[it.key] = fcmId!!
                        }
                    }
                }
                ProfileProperties.UA_CHANNEL_ID -> {
                    if (map.containsKey(it.key).not()) {
                        val uaChannelId = currentProfile.uaChannelId
                        if (uaChannelId.isNullOrEmpty().not()) {
                            map[it.key] = uaChannelId!!
                        }
                    }
                }
                ProfileProperties.DISABLE_PUSH -> {
                    // Unlike the string fields, the disable flags are copied whenever they are
                    // non-null, with no emptiness or -1 check. The first event that has any value
                    // for a flag decides it.
                    if (map.containsKey(it.key).not() && currentProfile.disablePush != null) {
                        val disablePush = currentProfile.disablePush
                        if (disablePush != null) {
                            map[it.key] = disablePush
                        }
                    }
                }
                ProfileProperties.DISABLE_EMAIL -> {
                    if (map.containsKey(it.key).not() && currentProfile.disableEmail != null) {
                        val disableEmail = currentProfile.disableEmail
                        if (disableEmail != null) {
                            map[it.key] = disableEmail
                        }
                    }
                }
                ProfileProperties.DISABLE_SMS -> {
                    if (map.containsKey(it.key).not() && currentProfile.disableSms != null) {
                        val disableSms = currentProfile.disableSms
                        if (disableSms != null) {
                            map[it.key] = disableSms
                        }
                    }
                }
                ProfileProperties.EMAIL_ID -> {
                    if (map.containsKey(it.key).not()) {
                        val emailId = currentProfile.emailId
                        if (emailId.isNullOrEmpty().not()) {
                            map[it.key] = emailId!!
                        }
                    }
                }
                ProfileProperties.MOBILE_NUMBER -> {
                    if (map.containsKey(it.key).not()) {
                        val mobileNumber = currentProfile.mobileNumber
                        if (mobileNumber.isNullOrEmpty().not()) {
                            map[it.key] = mobileNumber!!
                        }
                    }
                }
                ProfileProperties.ACQUISITION_SOURCE -> {
                    if (map.containsKey(it.key).not()) {
                        val acquisitionSource = currentProfile.acquisitionSource
                        if (acquisitionSource.isNullOrEmpty().not()) {
                            map[it.key] = acquisitionSource!!
                        }
                    }
                }
                ProfileProperties.APP_STORE -> {
                    if (map.containsKey(it.key).not()) {
                        val appStore = currentProfile.appStore
                        if (appStore.isNullOrEmpty().not()) {
                            map[it.key] = appStore!!
                        }
                    }
                }
                ProfileProperties.CARRIER -> {
                    if (map.containsKey(it.key).not()) {
                        val carrier = currentProfile.carrier
                        if (carrier.isNullOrEmpty().not()) {
                            map[it.key] = carrier!!
                        }
                    }
                }
                ProfileProperties.UTM_SOURCE -> {
                    if (map.containsKey(it.key).not()) {
                        val utmSource = currentProfile.utmSource
                        if (utmSource.isNullOrEmpty().not()) {
                            map[it.key] = utmSource!!
                        }
                    }
                }
                ProfileProperties.UTM_MEDIUM -> {
                    if (map.containsKey(it.key).not()) {
                        val utmMedium = currentProfile.utmMedium
                        if (utmMedium.isNullOrEmpty().not()) {
                            map[it.key] = utmMedium!!
                        }
                    }
                }
                ProfileProperties.UTM_CAMPAIGN -> {
                    if (map.containsKey(it.key).not()) {
                        val utmCampaign = currentProfile.utmCampaign
                        if (utmCampaign.isNullOrEmpty().not()) {
                            map[it.key] = utmCampaign!!
                        }
                    }
                }
                ProfileProperties.UTM_CONTENT -> {
                    if (map.containsKey(it.key).not()) {
                        val utmContent = currentProfile.utmContent
                        if (utmContent.isNullOrEmpty().not()) {
                            map[it.key] = utmContent!!
                        }
                    }
                }
            }

        }
        // Custom properties share the same map as the fixed keys and follow the same first-wins
        // rule. A custom key equal to a fixed property key is dropped if that key was already
        // filled by this or an earlier event. Fixed properties of the current profile are merged
        // before its custom ones, so within one profile the fixed value wins.
        if (currentProfile.customPropertiesMap.isNotEmpty()) {
            val customPropertyList = currentProfile.customPropertiesMap
            customPropertyList.forEach {
                if (map.containsKey(it.key).not()) {
                    map[it.key] = it.value
                }
            }
        }

        // The argument map itself is returned, after being mutated in place, rather than a copy.
        return map
    }
}
