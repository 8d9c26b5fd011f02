/*
 * Copies an event model field by field into a fresh builder and sets the properties the GDPR
 * property filter returns. filterEvent only delegates to filterEventModel.
 */
package gdpr

import entity.EventModel

class GdprEventModelFilter(private val gdprEventPropertiesFilterInteractor:GdprEventPropertyFilter){

    fun filterEvent(seldeLixEventModel: EventModel): EventModel {
        return filterEventModel(seldeLixEventModel)
    }

    private fun filterEventModel(eventModel: EventModel): EventModel {
        // Fields not set in this chain keep the builder's defaults in the result.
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

        filterProperties(filteredEventModelBuilder, eventModel);

        return filteredEventModelBuilder.build()

    }

    private fun filterProperties(builder:EventModel.Builder,
                                 eventModel: EventModel){

        // When properties are null, the filter is skipped and null is passed to the builder.
        builder.properties(eventModel.properties?.let {
            gdprEventPropertiesFilterInteractor.filterProperties(it)
        })
    }
}
