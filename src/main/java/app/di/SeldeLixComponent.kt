/*
 * Component built from an application context that hands out the preference migrator and holder,
 * push project registry, user-id interactor and tracker factory provider.
 */
package app.di

import android.content.Context
import app.seldelix.interactor.UserIdInteractor
import app.migration.PreferenceHolder
import app.migration.PreferenceMigrator
import app.profile.PushProjectRegistry
import javax.inject.Provider
import tracking.TrackerFactory

interface SeldeLixComponent {

	interface Builder {

		fun setApplicationContext(applicationContext: Context): Builder

		fun build(): SeldeLixComponent
	}

	fun getPreferenceMigrator(): PreferenceMigrator

	fun getPreferenceHolder(): PreferenceHolder

	fun getPushProjectRegistry(): PushProjectRegistry

	fun getUserIdInteractor(): UserIdInteractor

	/**
	 * Returned as a Provider, so AnalyticsManager calls get() each time it creates a tracker.
	 */
	fun getTrackerProvider(): Provider<TrackerFactory>
}
