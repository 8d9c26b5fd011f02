/*
 * Wraps a PreferenceGateway privately and declares no members.
 */
package app.migration

import gateway.PreferenceGateway

class PreferenceHolder(private val preferenceGateway: PreferenceGateway)
