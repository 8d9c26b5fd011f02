package app.seldelix.interactor

import gateway.PreferenceGateway

class SettingsValidationInteractor constructor(private val preferenceGateway: PreferenceGateway) {

    /**
     * Auto-collected events follow the stored enabled flag; user events the negation of the
     * stored disabled flag, so a true stored value blocks them.
     */
    fun isAutoCollectionAllowed(): Boolean {
        return preferenceGateway.fetchAutoCollectEnabledInfo()
    }

    fun isUserEventAllowed(): Boolean {
        return !preferenceGateway.fetchEventDisabledInfo()
    }

}
