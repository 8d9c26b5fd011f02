/*
 * Turns a SeldeLixProjectEvent into an EventModel: createEvent handles ordinary and profile
 * events, and createDedupeEvent handles dedupe events. Both create a fresh builder and set the
 * session id. They then add the shared fields (platform, SDK version, project, user ids, two fresh
 * UUIDs) and attach properties. The dedupe path carries only the FCM id, while the event path
 * clones the shared common properties and merges the event's own into the copy. When the stored
 * EU-user preference is true, the finished model goes through the matching GDPR filter before it
 * is returned.
 */
package app.seldelix.interactor

import java.util.HashMap
import gdpr.GdprEventFilter
import gdpr.GdprEventModelFilter
import constants.EventProperties
import constants.EventType
import constants.ProfileProperties
import entity.BaseEvent
import entity.DedupeEvent
import entity.EventFactory
import entity.EventModel
import com.seldelix.entity.tracker.SeldeLixProjectEvent
import gateway.PlatformInformationGateway
import gateway.PreferenceGateway
import gateway.RandomUniqueIdGateway

class EventBuilder(
    private val seldeLixUserIdInteractor: UserIdInteractor,
    private val sessionIdInteractor: SessionIdInteractor,
    private val platformInformationGateway: PlatformInformationGateway,
    private val randomUniqueIDGateway: RandomUniqueIdGateway,
    private val eventCommonPropertiesInteractor: EventCommonProperties,
    private val gdprEventDataFilterInteractor: GdprEventFilter,
    private val gdprDedupeDataFilterInteractor: GdprEventModelFilter,
    private val preferenceGateway: PreferenceGateway,
) {
    /**
     * Each of these three values is read once at construction, from its own getPlatformInformation
     * call, and reused for every event this instance builds.
     */
    private val platform = platformInformationGateway.getPlatformInformation().sdkDetailModel.platform
    private val sdkVersionCode = platformInformationGateway.getPlatformInformation().sdkDetailModel.sdkVersionCode
    private val sdkVersion = platformInformationGateway.getPlatformInformation().sdkDetailModel.sdkVersion

    private fun addCommonData(
        builder: EventModel.Builder,
        projectEvent: SeldeLixProjectEvent,
        baseEvent: BaseEvent
    ): EventModel.Builder {
      // getOrCreateUserId is called for every event with its project id. randomId and uniqueId
      // come from two separate generateUuid calls.
      return builder.platform(platform)
        .sdkVersionCode(sdkVersionCode)
        .sdkVersion(sdkVersion)
        .projectId(projectEvent.projectID)
        .userId(seldeLixUserIdInteractor.getOrCreateUserId(projectEvent.projectID))
        .eventName(baseEvent.eventName)
        .eventType(projectEvent.eventType.value)
        .eventFlag(baseEvent.eventFlag)
        .eventUserId(baseEvent.userId)
        .randomId(randomUniqueIDGateway.generateUuid())
        .uniqueId(randomUniqueIDGateway.generateUuid())
    }

    private fun addEuUserFlag(map: HashMap<String, Any?>) {
        with(map) {
            put(EventProperties.EU_USER.key, preferenceGateway.isEuUser)
        }
    }

    private fun addSessionId(
        projectEvent: SeldeLixProjectEvent,
        builder: EventModel.Builder
    ) {
        // Flagged events and profile events get an empty session id; only the remaining events ask
        // the session interactor for the project's current session.
        if (projectEvent.seldeLixBaseEvent.eventFlag || projectEvent.eventType == EventType.PROFILE) {
            builder.sessionId("")
        } else {
            builder.sessionId(sessionIdInteractor.getSessionId(projectEvent.projectID))
        }
    }

    private fun buildFcmData(dedupeEvent: DedupeEvent): Map<String, Any?> {
        return HashMap<String, Any?>().apply {
            put(ProfileProperties.FCM_ID.key, dedupeEvent.fcmId)
        }
    }

    private fun buildPayload(baseEvent: BaseEvent,eventType:EventType): HashMap<String, Any?> {
        // The clone is taken under the same lock EventCommonProperties uses for its background
        // writes, and this copy is then changed without touching the shared map.
        val map = synchronized(eventCommonPropertiesInteractor.properties) {
            eventCommonPropertiesInteractor.properties.clone()
        } as HashMap<String, Any?>
        // Event properties are put after the common ones, so a key present in both takes the
        // event's value.
        if (baseEvent is EventFactory) {
            baseEvent.properties?.let { map.putAll(it) }
        }
        // Profile payloads drop the timezone and network entries that the common map holds.
        if (eventType== EventType.PROFILE){
            map.remove(EventProperties.DEVICE_TIMEZONE.key)
            map.remove(EventProperties.NETWORK.key)
        }
        // The EU flag is written last, so it replaces any event property with the same key.
        addEuUserFlag(map)
        return map
    }

    private fun buildDedupeEvent(
        builder: EventModel.Builder,
        projectEvent: SeldeLixProjectEvent,
        baseEvent: BaseEvent,
    ): EventModel {
        // This path requires a base event that is a DedupeEvent; any other type makes the cast
        // throw ClassCastException.
        return addCommonData(builder, projectEvent, baseEvent)
            .properties(buildFcmData(baseEvent as DedupeEvent))
            .build()
    }

    private fun buildEventPayload(
        builder: EventModel.Builder,
        projectEvent: SeldeLixProjectEvent,
        baseEvent: BaseEvent
    ): EventModel =
        addCommonData(builder, projectEvent, baseEvent)
            .properties(buildPayload(baseEvent,projectEvent.eventType))
            .build()

    fun createDedupeEvent(seldeLixProjectEvent: SeldeLixProjectEvent): EventModel {
        val builder = EventModel.builder()
        val baseEvent = seldeLixProjectEvent.seldeLixBaseEvent
        addSessionId(seldeLixProjectEvent, builder)
        val seldeLixEventModel = buildDedupeEvent(builder, seldeLixProjectEvent, baseEvent)
        // isEuUser is read again here, after the model is built, to decide whether the dedupe GDPR
        // filter applies.
        return if(preferenceGateway.isEuUser) {
            gdprDedupeDataFilterInteractor.filterEvent(seldeLixEventModel)
        } else{
            seldeLixEventModel
        }
    }

    fun createEvent(seldeLixProjectEvent: SeldeLixProjectEvent): EventModel {
        val builder = EventModel.builder()
        val baseEvent = seldeLixProjectEvent.seldeLixBaseEvent
        addSessionId(seldeLixProjectEvent, builder)
        val seldeLixEventModel = buildEventPayload(builder, seldeLixProjectEvent, baseEvent)
        return if(preferenceGateway.isEuUser) gdprEventDataFilterInteractor.filterEvent(seldeLixEventModel)  else seldeLixEventModel
    }
}
