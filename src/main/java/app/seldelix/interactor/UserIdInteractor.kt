/*
 * Returns the persisted user ID, generating and saving a UUID the first time none is stored. Only
 * on creation is the project code pushed to the StringSubjectHolder's messageSubject, signalling
 * that a new user ID exists for that project.
 */
package app.seldelix.interactor

import state.streams.StringSubjectHolder
import gateway.PreferenceGateway
import gateway.RandomUniqueIdGateway

class UserIdInteractor constructor(private val preferenceGateway: PreferenceGateway,
                                   private val randomUniqueIDGateway: RandomUniqueIdGateway,
                                   private val userIdCreationCommunicator: StringSubjectHolder) {


    private fun isEmpty(value: String): Boolean {
        return value.isEmpty()
    }

    private fun createUserId(projectId: String): String {
        val userId = randomUniqueIDGateway.generateUuid()
        saveUserId(userId)
        userIdCreationCommunicator.messageSubject.onNext(projectId)
        return userId
    }

    private fun getStoredUserId(): String {
        return preferenceGateway.userId
    }

    private fun saveUserId(userId: String) {
        preferenceGateway.setUserId(userId)
    }

    fun getOrCreateUserId(projectCode: String): String {
        val userId = getStoredUserId()
        // An empty stored value counts as missing; any non-empty value is returned unchanged and
        // nothing is emitted.
        return if (isEmpty(userId)) createUserId(projectCode) else userId
    }
}
