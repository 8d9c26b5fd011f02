/*
 * Wires the tracking SDK's objects together by hand, without a generated injector. A caller sets
 * the application context on the builder, then build() creates a Graph in which each concrete
 * gateway is passed through an AppModule provide call and handed to the interactors that use it.
 * Each property initializer uses only properties declared above it, so the declaration order must
 * remain a valid dependency order. The tracker factory gets its interactors through Provider
 * lambdas that return instances already built, and a handful of getters expose the migration, push
 * and user-id objects.
 */
package app.di

import android.content.Context
import app.di2.AppModule
import app.install.AppInstallEvents
import app.install2.AppInstallEventTracker
import app.json.MoshiProcessor
import app.migration.PreferenceHolder
import app.migration.PreferenceMigrator
import app.parsing.ContextConfig
import app.parsing.ParsingController
import app.parsing.ParsingHandler
import app.preferences.SharePreferenceGatewayImpl
import app.profile.PushProjectRegistry
import app.profile.UserProfileUpdater
import app.push.config.NotificationConfig
import app.seldelix.interactor.AppLaunchEventInteractor
import app.seldelix.interactor.EventBuilder
import app.seldelix.interactor.EventCommonProperties
import app.seldelix.interactor.EventQueueInteractor
import app.seldelix.interactor.NetworkInteractor
import app.seldelix.interactor.SessionIdInteractor
import app.seldelix.interactor.SettingsValidationInteractor
import app.seldelix.interactor.UserIdInteractor
import gdpr.GdprEventFilter
import gdpr.GdprEventModelFilter
import gdpr.GdprEventPropertyFilter
import gdpr.GdprProfilePropertyFilter
import gdpr.GdprProjectEventFilter
import javax.inject.Provider
import preferences.GrowthRxPreferenceObject
import profile.sync.EventHandler
import profile.sync.ProfileEventBuilder
import profile.sync.ProfileEventHandler
import profile.sync.ProfilePropertyMapper
import profile.sync.ProfileSyncInteractor
import profile.sync.SavedProfileEventMerger
import projectevent.ProjectEventSender
import seldelix.data.SeldeLixEventEncoder
import seldelix.data.SeldeLixPreferences
import seldelix.data.UserProfileCodec
import seldelix.data2.AdvertisingIdGatewayImpl
import seldelix.data2.ConnectivityInfo
import seldelix.data2.CreateProfileFromMapGatewayImpl
import seldelix.data2.DeviceInfoProvider
import seldelix.data2.LocationGatewayImpl
import seldelix.data2.NetworkUploader
import seldelix.data2.ProfileFileStore
import seldelix.data2.ProfileMapper
import seldelix.data2.QueueProfileBuffer
import seldelix.data2.SaveEventInQueueGatewayImpl
import seldelix.data2.UploadUrlProvider
import seldelix.data2.UuidClock
import state.streams.IntegerSubjectHolder
import state.streams.SessionProjectIdHolder
import state.streams.StringSubjectHolder
import state.streams.TrackerStateHolder
import tracking.TrackerFactory

/**
 * Builds the SDK's object graph by hand from AppModule's bindings. Every holder, queue, gateway
 * and interactor exists once per component, since the subject holders and the event queue are
 * the only links between the interactors that produce events and the uploader.
 */
object SeldeLixComponentFactory {

    /**
     * Each call returns a fresh builder, so two builds give two separate graphs, each with its own
     * holders and queue.
     */
    @JvmStatic
    fun builder(): SeldeLixComponent.Builder = Builder()

    private class Builder : SeldeLixComponent.Builder {
        // Stays null until setApplicationContext runs; calling build() before that throws through
        // the !! assertion.
        private var context: Context? = null

        override fun setApplicationContext(applicationContext: Context) = apply { context = applicationContext }

        // Nothing is cached here, so a second build() yields a second, independent set of holders,
        // queue and interactors.
        override fun build(): SeldeLixComponent = Graph(context!!)
    }

    /** Holds the config it was last given; each build() keeps its own. */
    private class PushConfigBuilder : PushConfigComponent.Builder {
        private var config: NotificationConfig? = null

        override fun setPushConfig(pushConfig: NotificationConfig) = apply { config = pushConfig }

        override fun build(): PushConfigComponent {
            // Throws through !! when setPushConfig was never called on this builder.
            val pushConfig = config!!
            return object : PushConfigComponent {
                override fun getPushConfig() = pushConfig
            }
        }
    }

    /**
     * The application context is used only during construction; it is handed on to the gateways
     * that read device, network, location, files and preferences.
     */
    private class Graph(context: Context) : SeldeLixComponent {
        private val module = AppModule()
        // uploads and files on the io thread, everything else on the background thread
        private val ioScheduler = module.createIoScheduler()
        /**
         * The uploader and the profile file store get ioScheduler; the interactors below get this
         * one.
         */
        private val backgroundScheduler = module.createBackgroundScheduler()

        /**
         * The SDK's current store; oldPreferences is the SharedPreferences store that
         * PreferenceMigrator reads from below.
         */
        private val preferences = module.providePreferenceGateway(SeldeLixPreferences(GrowthRxPreferenceObject(), context))
        private val oldPreferences = module.provideSharePreferenceGateway(SharePreferenceGatewayImpl(context))

        /**
         * These holders are shared channels: integerSubjectHolder goes to eventQueue and
         * networkInteractor, stringSubjectHolder to userIdInteractor and profileSyncInteractor,
         * sessionProjectIdHolder to sessionIdInteractor and appLaunchEventInteractor, and
         * trackerStateHolder to networkInteractor and the tracker factory.
         */
        private val integerSubjectHolder = IntegerSubjectHolder()
        private val stringSubjectHolder = StringSubjectHolder()
        private val sessionProjectIdHolder = SessionProjectIdHolder()
        private val trackerStateHolder = TrackerStateHolder()

        /**
         * One id gateway serves the user-id interactor, the session-id interactor and the event
         * builder.
         */
        private val randomUniqueIdGateway = module.provideRandomUniqueIdGateway(UuidClock())
        private val platformInformationGateway = module.providePlatformInformationGateway(DeviceInfoProvider(context))
        private val networkInformationGateway = module.provideNetworkInformationGateway(ConnectivityInfo(context))
        private val locationGateway = module.provideLocationGateway(LocationGatewayImpl(context))
        private val advertisingIdGateway = module.provideAdvertisingIdGateway(AdvertisingIdGatewayImpl())
        private val appInstallationStatusGateway =
            module.provideAppInstallationStatusGateway(AppInstallEvents(context, preferences))
        private val eventInQueueGateway = module.provideSaveEventInQueueGateway(SaveEventInQueueGatewayImpl(context))
        private val eventSerializer = module.provideFlatBufferGateway(SeldeLixEventEncoder())
        /**
         * URLs come from UploadUrlProvider, and uploads run on ioScheduler.
         */
        private val networkGateway =
            module.provideNetworkGateway(NetworkUploader(module.provideResourceGateway(UploadUrlProvider(context)), ioScheduler))
        private val profileInQueueGateway = module.provideProfileInQueueGateway(QueueProfileBuffer(context))
        private val createProfileFromMapGateway = module.provideCreateProfileFromMapGateway(CreateProfileFromMapGatewayImpl())
        /**
         * createProfileFromMapGateway is shared by this mapper, ProfileEventHandler and
         * SavedProfileEventMerger.
         */
        private val profileToByteArrayGateway = module.provideProfileToByteArrayGateway(ProfileMapper(createProfileFromMapGateway))
        private val profileStorage = module.provideTrackerProfileStorage(
            ProfileFileStore(context, module.provideUserProfileBufferGateway(UserProfileCodec()), ioScheduler)
        )
        /**
         * One Moshi processor is shared by the ParsingController inside UserProfileUpdater and the
         * ParsingHandler of pushProjectRegistry.
         */
        private val parsingProcessor = module.provideMoshiProcessor(MoshiProcessor())

        private val userIdInteractor = UserIdInteractor(preferences, randomUniqueIdGateway, stringSubjectHolder)
        private val sessionIdInteractor = SessionIdInteractor(preferences, sessionProjectIdHolder, randomUniqueIdGateway)
        private val settings = SettingsValidationInteractor(preferences)
        private val eventCommonProperties = EventCommonProperties(
            platformInformationGateway, networkInformationGateway, locationGateway, advertisingIdGateway, backgroundScheduler
        )
        /**
         * The event builder holds two GDPR filters, each with its own property filter, and the
         * four event producers below all share it.
         */
        private val eventBuilder = EventBuilder(
            userIdInteractor, sessionIdInteractor, platformInformationGateway, randomUniqueIdGateway, eventCommonProperties,
            GdprEventFilter(GdprEventPropertyFilter()), GdprEventModelFilter(GdprEventPropertyFilter()), preferences
        )
        /**
         * The only event queue: appLaunchEventInteractor, eventHandler, profileSyncInteractor,
         * projectEventSender and networkInteractor all receive this instance, so events queued by
         * the producers are the ones the uploader side sees.
         */
        private val eventQueue = EventQueueInteractor(eventInQueueGateway, integerSubjectHolder, eventSerializer)
        private val appLaunchEventInteractor =
            AppLaunchEventInteractor(backgroundScheduler, settings, eventQueue, eventBuilder, sessionProjectIdHolder)
        /**
         * Profile events are built through ProfileEventHandler, which reads and writes
         * profileStorage and maps properties using the preferences.
         */
        private val eventHandler = EventHandler(
            backgroundScheduler, settings, eventQueue,
            ProfileEventHandler(profileStorage, ProfilePropertyMapper(preferences), createProfileFromMapGateway, ProfileEventBuilder()),
            preferences, GdprProjectEventFilter(GdprProfilePropertyFilter()), eventBuilder
        )
        /**
         * profileToByteArrayGateway is used both directly and inside the merger, so queued
         * profiles and merged ones use the same byte encoding.
         */
        private val profileSyncInteractor = ProfileSyncInteractor(
            backgroundScheduler, eventHandler, profileInQueueGateway, profileToByteArrayGateway,
            SavedProfileEventMerger(profileToByteArrayGateway, createProfileFromMapGateway, preferences),
            stringSubjectHolder, settings, eventQueue, eventBuilder
        )
        private val projectEventSender = ProjectEventSender(backgroundScheduler, settings, eventQueue, eventBuilder)
        private val networkInteractor =
            NetworkInteractor(backgroundScheduler, networkGateway, eventQueue, integerSubjectHolder, trackerStateHolder, preferences)
        private val appInstallEventTracker =
            AppInstallEventTracker(backgroundScheduler, appLaunchEventInteractor, settings, appInstallationStatusGateway, preferences)

        /**
         * Each lambda closes over a field that is already built, so every get() returns the same
         * instance rather than a new one.
         */
        private val trackerFactory = TrackerFactory(
            Provider { appLaunchEventInteractor }, Provider { profileSyncInteractor }, Provider { projectEventSender },
            Provider { networkInteractor }, Provider { appInstallEventTracker }, Provider { userIdInteractor },
            Provider { sessionIdInteractor }, Provider { trackerStateHolder }
        )
        /**
         * This registry receives its own PushConfigBuilder and a ContextConfig built from the
         * application context.
         */
        private val pushProjectRegistry = PushProjectRegistry(
            UserProfileUpdater(ParsingController(parsingProcessor)), PushConfigBuilder(), ContextConfig(context),
            ParsingHandler(parsingProcessor)
        )
        /**
         * Reads from oldPreferences and writes into preferences.
         */
        private val preferenceMigrator = PreferenceMigrator(preferences, oldPreferences)
        private val preferenceHolder = PreferenceHolder(preferences)

        override fun getPreferenceMigrator() = preferenceMigrator

        override fun getPreferenceHolder() = preferenceHolder

        override fun getPushProjectRegistry() = pushProjectRegistry

        override fun getUserIdInteractor() = userIdInteractor

        /**
         * A new Provider wrapper is made on each call, but every one returns this graph's single
         * trackerFactory.
         */
        override fun getTrackerProvider(): Provider<TrackerFactory> = Provider { trackerFactory }
    }
}
