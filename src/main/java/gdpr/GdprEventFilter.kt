/*
 * Builds a new event model from an existing one, copying the listed fields and replacing the
 * properties with the output of GdprEventPropertyFilter.
 */
package gdpr

import entity.EventModel

class GdprEventFilter(private val gdprEventPropertiesFilterInteractor:GdprEventPropertyFilter){

    fun filterEvent(seldeLixEventModel: EventModel): EventModel {
        return filterEventModel(seldeLixEventModel)
    }

    private fun filterEventModel(eventModel: EventModel): EventModel {
        // Only the fields set in this chain are copied; any other EventModel field is left at the
        // builder's default.
        val filteredEventModelBuilder: EventModel.Builder = EventModel.builder()
                .sessionId(eventModel.sessionId)
                .timestamp(eventModel.timestamp)
                .eventName(eventModel.eventName)
                .projectId(eventModel.projectId)
                .appVersion(eventModel.appVersion)
                .deviceId(eventModel.deviceId)
                .eventType(eventModel.eventType)
                .predefinedEvent(eventModel.predefinedEvent)
                .isAutoCollected(eventModel.isAutoCollected)
                .eventCategory(eventModel.eventCategory)
                .sdkVersion(eventModel.sdkVersion)

        filterProperties(filteredEventModelBuilder, eventModel)

        return filteredEventModelBuilder.build()
    }

    private fun filterProperties(builder:EventModel.Builder,
                                 eventModel: EventModel){

        // Null properties stay null rather than becoming an empty map. A non-null map is replaced
        // by the new filtered map.
        builder.properties(eventModel.properties?.let {
            gdprEventPropertiesFilterInteractor.filterProperties(it)
        })
    }
}
