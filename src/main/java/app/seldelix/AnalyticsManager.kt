/*
 * Process-wide entry point that builds the SeldeLix component once in init, then serves trackers,
 * user ids, token registration and push project setup. Every public method is synchronized on the
 * object. All but init throw IllegalStateException until init has run, because the lateinit fields
 * are assigned only there.
 */
package app.seldelix

import android.content.Context
import app.di.SeldeLixComponent
import app.di.SeldeLixComponentFactory
import app.seldelix.interactor.UserIdInteractor
import app.profile.PushProjectRegistry
import app.push.config.NotificationConfig
import javax.inject.Provider
import tracking.SeldeLixTracker
import tracking.TrackerFactory

object AnalyticsManager {
	/**
	 * Non-null marks the manager as initialised; init sets it once and nothing here resets it.
	 */
	private var component: SeldeLixComponent? = null

	private lateinit var trackerProvider: Provider<TrackerFactory>

	private lateinit var seldeLixUserIdInteractor: UserIdInteractor

	lateinit var pushProjectRegistry: PushProjectRegistry

	private fun ensureInitialised() {
		if (!isInitialised()) {
			throw IllegalStateException("SeldeLix sdk not initialised")
		}
	}

	/**
	 * Builds one tracker per registered project id, copying the keys to a list first.
	 */
	private fun allTrackers() = pushProjectRegistry.projects.keys.toList().map { tracker(it) }

	private fun isInitialised() = (component != null)

	private fun migratePreferences() {
		component!!.getPreferenceMigrator().migrate()
	}

	@Synchronized
	fun tracker(projectId: String): SeldeLixTracker {
		ensureInitialised()
		return trackerProvider.get().create(projectId)
	}

	@Synchronized
	fun getUserId(projectId: String): String {
		ensureInitialised()
		return seldeLixUserIdInteractor.getOrCreateUserId(projectId)
	}

	@Synchronized
	fun registerToken(token: String) {
		ensureInitialised()
		// Passes the token along with a tracker for every registered project.
		pushProjectRegistry.forwardToken(token, allTrackers())
	}

	@Synchronized
	fun init(context: Context) {
		// Only init once
		if (component == null) {
			component = SeldeLixComponentFactory.builder()
				.setApplicationContext(
					context.applicationContext
				)
				.build()

			migratePreferences()

			pushProjectRegistry = component!!.getPushProjectRegistry()
			trackerProvider = component!!.getTrackerProvider()
			seldeLixUserIdInteractor = component!!.getUserIdInteractor()
			component!!.getPreferenceHolder()
		}
	}

	@Synchronized
	fun configurePush(projectId: String, grxPushConfigOptions: NotificationConfig) {
		ensureInitialised()
		pushProjectRegistry.registerProject(projectId, grxPushConfigOptions)
	}
}
