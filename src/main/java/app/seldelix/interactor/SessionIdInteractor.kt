/*
 * Keeps the current session ID in memory and mirrored in preferences, with an expiry that slides
 * forward on use. Each getSessionId call either refreshes the stored timestamp or starts a new
 * session when there is no ID or it has expired. A new session persists a fresh UUID and
 * timestamp, then hands a SessionProjectIdModel to the SessionProjectIdHolder. That holder type's
 * stream is what AppLaunchEventInteractor turns into an app_launch event.
 */
package app.seldelix.interactor

import state.streams.SessionProjectIdHolder
import app.model.SessionProjectIdModel
import gateway.PreferenceGateway
import gateway.RandomUniqueIdGateway
import logging.Logger

class SessionIdInteractor constructor(private val preferenceGateway: PreferenceGateway,
                                      private val sessionIdCreationCommunicator: SessionProjectIdHolder,
                                      private val randomUniqueIDGateway: RandomUniqueIdGateway) {

    private var sessionId: String?
    private var sessionTimestamp: Long

    init {
        sessionId = preferenceGateway.sessionId
        sessionTimestamp = preferenceGateway.fetchSessionTimestamp()
        Logger.debug("SeldeLixEvent", "sessionId Class: "+hashCode())
    }

    /**
     * Order matters: emitSessionProjectId reads sessionId, so the ID must be regenerated first.
     */
    private fun startNewSession(projectID: String) {
        regenerateSessionId()
        updateSessionTimestamp()
        emitSessionProjectId(projectID)
    }

    private fun isSessionExpired(): Boolean {
        val diff: Long = System.currentTimeMillis() - sessionTimestamp
        // The expiry setting is in minutes. For example, 30 gives 1,800,000 ms, so a session last
        // touched 31 minutes ago (1,860,000 ms) is expired.
        val isExpired= diff > preferenceGateway.fetchSessionExpiryInterval() * 60 * 1000;
        Logger.debug("SeldeLixEvent", "session expired: "+isExpired)
        return isExpired
    }

    private fun emitSessionProjectId(projectID: String) {
        val sessionProjectIdModel = SessionProjectIdModel.builder()
            .projectID(projectID)
            .sessionID(sessionId!!)
            .build()
        Logger.debug("SeldeLixEvent", "generated  app launch event $sessionId")
        sessionIdCreationCommunicator.emitSessionProjectId(sessionProjectIdModel)
    }

    private fun updateSessionTimestamp() {
        sessionTimestamp = randomUniqueIDGateway.getTimestamp()
        preferenceGateway.saveSessionTimeStamp(sessionTimestamp)
    }

    private fun regenerateSessionId() {
        sessionId = randomUniqueIDGateway.generateUuid()
        preferenceGateway.setSessionId(sessionId!!)
    }

    fun getSessionId(projectID: String): String {
        Logger.debug("SeldeLixEvent", "sessionId local: $sessionId")
        // An empty in-memory ID is reloaded from preferences before deciding whether a new session
        // is needed.
        if (sessionId!!.length==0) {
            sessionId = preferenceGateway.sessionId
            Logger.debug("SeldeLixEvent", "sessionId from preference: $sessionId")
        }
        if (sessionId!!.length == 0 || isSessionExpired()) {
            startNewSession(projectID)
        } else {
            // Every call on a live session persists a new timestamp, pushing the expiry forward.
            updateSessionTimestamp()
        }
        return sessionId as String
    }

}
