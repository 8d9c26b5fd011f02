/*
 * Pairs a BaseEvent with its project id, type and creation time; create stamps the current time,
 * while Builder lets the caller set the time.
 */
package com.seldelix.entity.tracker

import constants.EventType
import entity.BaseEvent

/**
 * An event or profile on its way through the interactors, with the project it belongs to.
 */
class SeldeLixProjectEvent private constructor(
    val projectID: String,
    val seldeLixBaseEvent: BaseEvent,
    val eventType: EventType,
    val timestamp: Long
) {

    class Builder {
        private var projectID = ""
        /**
         * Taken when the builder is created, not when build is called.
         */
        private var timestamp = System.currentTimeMillis()
        private var event: BaseEvent? = null
        private var eventType = EventType.EVENT

        fun projectId(projectID: String) = apply { this.projectID = projectID }
        fun timestamp(timestamp: Long) = apply { this.timestamp = timestamp }
        fun event(event: BaseEvent) = apply { this.event = event }
        /**
         * The builder has no setter for eventType, so it always builds EVENT. event must be set
         * first, or the !! throws NullPointerException.
         */
        fun build() = SeldeLixProjectEvent(projectID, event!!, eventType, timestamp)
    }

    companion object {
        @JvmStatic
        fun create(projectID: String, event: BaseEvent, eventType: EventType) =
            SeldeLixProjectEvent(projectID, event, eventType, System.currentTimeMillis())

        @JvmStatic
        fun builder() = Builder()
    }
}
