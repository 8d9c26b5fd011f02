package app.profile

import app.di.PushConfigComponent
import app.parsing.ContextConfig
import app.parsing.ParsingHandler
import tracking.SeldeLixTracker
import app.push.config.NotificationConfig

class PushProjectRegistry(
    firebasePushProcessor: UserProfileUpdater,
    pushComponentBuilder: PushConfigComponent.Builder,
    configValidationInteractor: ContextConfig,
    payloadResponseTransformer: ParsingHandler
) {
    private val projectsId = HashMap<String, PushConfigComponent>()
    private val componentBuilder: PushConfigComponent.Builder
    private val firebaseProcessor: UserProfileUpdater
    /**
     * A read-only view of the live map, so later registrations show through it.
     */
    val projects: Map<String, PushConfigComponent>
        get() = projectsId

    fun getConfig(projectId: String): NotificationConfig? {
        // Returns null for an id that was never registered.
        val config: NotificationConfig? = projectsId[projectId]?.getPushConfig()
        return config;
    }

    fun forwardToken(
        token: String,
        trackers: List<SeldeLixTracker>
    ) {
        firebaseProcessor.updateProfile(token, trackers)
    }

    fun registerProject(
        projectId: String,
        grxPushConfigOptions: NotificationConfig
    ) {
        val component =
            componentBuilder
                .setPushConfig(grxPushConfigOptions)
                .build()
        // Registering an id again replaces its earlier component. The same builder is reused for
        // every registration.
        projectsId[projectId] = component
    }

    init {
        this.firebaseProcessor = firebasePushProcessor
        this.componentBuilder = pushComponentBuilder
    }

}
