package app.di2

import app.install.AppInstallEvents
import app.processor.ParsingProcessor
import app.json.MoshiProcessor
import app.preferences.SharePreferenceGatewayImpl
import tracker.data.TrackerEventEncoder
import tracker.data.TrackerPreferences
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
import java.util.concurrent.Executors
import l8.e_2
import app.store.ProfileStore
import app.gateway.AdvertisingIdGateway
import app.gateway.AppInstallationStatusGateway
import app.gateway.CreateProfileFromMapGateway
import app.gateway.FlatBufferGateway
import app.gateway.LocationGateway
import app.gateway.NetworkGateway
import app.gateway.NetworkInformationGateway
import app.gateway.PlatformInformationGateway
import app.gateway.PreferenceGateway
import app.gateway.ProfileInQueueGateway
import app.gateway.ProfileToByteArrayGateway
import app.gateway.RandomUniqueIdGateway
import app.gateway.ResourceGateway
import app.gateway.SaveEventInQueueGateway
import app.gateway.TrackerProfileStorageGateway
import app.gateway.UserProfileBufferGateway
import z8.a_2

/**
 * Each provider returns its argument unchanged, binding a concrete type to the interface callers
 * ask for.
 */
class AppModule {

    /**
     * Wraps its own single-thread executor, so work on this scheduler runs one task at a time, in
     * submission order.
     */
    fun createIoScheduler(): e_2 = a_2.b(Executors.newSingleThreadExecutor())
    /**
     * Builds a new ProfileStore on every call; whether one instance is shared depends on how the
     * caller caches the result.
     */
    fun createStore() = ProfileStore()
    /**
     * Has a separate executor from createIoScheduler, so work here runs on a different thread and
     * is never queued behind IO tasks.
     */
    fun createBackgroundScheduler(): e_2 =
        a_2.b(Executors.newSingleThreadExecutor())

    fun provideUserProfileBufferGateway(userProfileBufferGatewayImpl: UserProfileCodec): UserProfileBufferGateway =
        userProfileBufferGatewayImpl

    fun provideAdvertisingIdGateway(advertisingIdGatewayImpl: AdvertisingIdGatewayImpl): AdvertisingIdGateway =
        advertisingIdGatewayImpl

    /**
     * Binds PreferenceGateway to SharePreferenceGatewayImpl; providePreferenceGateway binds the
     * same interface to TrackerPreferences.
     */
    fun provideSharePreferenceGateway(sharePreferenceGatewayImpl: SharePreferenceGatewayImpl): PreferenceGateway =
        sharePreferenceGatewayImpl


    fun provideAppInstallationStatusGateway(appInstallationStatusGatewayImpl: AppInstallEvents): AppInstallationStatusGateway =
        appInstallationStatusGatewayImpl

    fun provideCreateProfileFromMapGateway(createProfileFromMapGatewayImpl: CreateProfileFromMapGatewayImpl): CreateProfileFromMapGateway =
        createProfileFromMapGatewayImpl

    /**
     * Returns the same interface type as provideSharePreferenceGateway, with TrackerPreferences as
     * the implementation.
     */
    fun providePreferenceGateway(preferenceGatewayImpl: TrackerPreferences): PreferenceGateway =
        preferenceGatewayImpl

    fun provideFlatBufferGateway(flatBufferGatewayImpl: TrackerEventEncoder): FlatBufferGateway =
        flatBufferGatewayImpl

    fun provideLocationGateway(locationGatewayImpl: LocationGatewayImpl): LocationGateway =
        locationGatewayImpl

    fun provideNetworkInformationGateway(networkInformationGateway: ConnectivityInfo): NetworkInformationGateway =
        networkInformationGateway

    fun provideNetworkGateway(networkGatewayImpl: NetworkUploader): NetworkGateway =
        networkGatewayImpl

    fun provideMoshiProcessor(moshiProcessor: MoshiProcessor): ParsingProcessor =
        moshiProcessor

    fun providePlatformInformationGateway(platformInformationGatewayImpl: DeviceInfoProvider): PlatformInformationGateway =
        platformInformationGatewayImpl

    fun provideProfileToByteArrayGateway(profileToByteArrayGatewayImpl: ProfileMapper): ProfileToByteArrayGateway =
        profileToByteArrayGatewayImpl

    fun provideResourceGateway(resourceGatewayImpl: UploadUrlProvider): ResourceGateway =
        resourceGatewayImpl

    fun provideSaveEventInQueueGateway(saveEventInQueueGatewayImpl: SaveEventInQueueGatewayImpl): SaveEventInQueueGateway =
        saveEventInQueueGatewayImpl

    fun provideProfileInQueueGateway(profileInQueueGatewayImpl: QueueProfileBuffer): ProfileInQueueGateway =
        profileInQueueGatewayImpl

    fun provideTrackerProfileStorage(trackerProfileStorageImpl: ProfileFileStore): TrackerProfileStorageGateway =
        trackerProfileStorageImpl

    /**
     * Callers needing unique ids get UuidClock through this interface, so the id source can change
     * without touching them.
     */
    fun provideRandomUniqueIdGateway(randomUniqueIDGatewayImpl: UuidClock): RandomUniqueIdGateway =
        randomUniqueIDGatewayImpl

}
