/*
 * An immutable pair that can only be built through its Builder; a field never set stays an empty
 * string. projectID is read through projectID(), while sessionID is a plain property.
 */
package app.model

/**
 * A new session id and the project it was started for.
 */
class SessionProjectIdModel private constructor(private val projectID: String, val sessionID: String) {

    fun projectID(): String = projectID

    class Builder {
        private var projectID = ""
        private var sessionID = ""

        fun projectID(projectID: String) = apply { this.projectID = projectID }

        fun sessionID(sessionID: String) = apply { this.sessionID = sessionID }

        fun build() = SessionProjectIdModel(projectID, sessionID)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
