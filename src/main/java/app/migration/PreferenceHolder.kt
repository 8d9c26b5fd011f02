package app.migration

import preferences.PreferenceGateway

/**
 * Holds the gateway privately and exposes nothing.
 */
class PreferenceHolder(private val preferenceGateway: PreferenceGateway)
