/*
 * Keeps one PushConfigComponent per project id, each built by a shared builder from a
 * NotificationConfig, and hands tokens on to UserProfileUpdater. getConfig returns null for an id
 * until registerProject has run for it.
 */
package app.profile

import app.di.PushConfigComponent
import app.parsing.ContextConfig
import app.parsing.ParsingHandler
import tracking.SeldeLixTracker
import app.push.config.NotificationConfig

class PushProjectRegistry(
    userProfileUpdater: UserProfileUpdater,
    pushComponentBuilder: PushConfigComponent.Builder,
    contextConfig: ContextConfig,
    parsingHandler: ParsingHandler
) {
    private val projectComponents = HashMap<String, PushConfigComponent>()
    private val componentBuilder: PushConfigComponent.Builder
    private val userProfileUpdater: UserProfileUpdater
    /**
     * This is the live backing map typed as read-only, so later registrations show up through it.
     */
    val projects: Map<String, PushConfigComponent>
        get() = projectComponents

    fun getConfig(projectId: String): NotificationConfig? {
        return projectComponents[projectId]?.getPushConfig()
    }

    fun forwardToken(
        token: String,
        trackers: List<SeldeLixTracker>
    ) {
        userProfileUpdater.updateProfile(token, trackers)
    }

    fun registerProject(
        projectId: String,
        grxPushConfigOptions: NotificationConfig
    ) {
        // The same builder is reused on every registration, so setPushConfig must be set again
        // before each build.
        val component =
            componentBuilder
                .setPushConfig(grxPushConfigOptions)
                .build()
        // Registering an id a second time replaces its earlier component.
        projectComponents[projectId] = component
    }

    init {
        this.userProfileUpdater = userProfileUpdater
        this.componentBuilder = pushComponentBuilder
    }

}
