package app.seldelix.interactor

import gateway.PreferenceGateway

class SettingsValidationInteractor constructor(private val preferenceGateway: PreferenceGateway) {

    /**
     * Both checks return the negation of the stored flag, so a true stored value blocks events.
     */
    fun isAutoCollectionAllowed(): Boolean {
        return !preferenceGateway.fetchAutoCollectEnabledInfo()
    }

    fun isUserEventAllowed(): Boolean {
        return !preferenceGateway.fetchEventDisabledInfo()
    }

}
