/*
 * Binds gateway interfaces to their implementations for dependency injection. Each provide method
 * takes a concrete object and returns it unchanged, typed as its interface, so consumers depend
 * only on the interface. The create methods build new objects on each call: two schedulers, each
 * backed by its own new single-thread executor, and a ProfileStore. PreferenceGateway has two
 * providers, so whichever one the container uses decides which implementation callers get. No
 * method reads or writes shared state.
 */
package app.di2

import app.install.AppInstallEvents
import app.processor.ParsingProcessor
import app.json.MoshiProcessor
import app.preferences.SharePreferenceGatewayImpl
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
import java.util.concurrent.Executors
import io.reactivex.Scheduler
import app.store.ProfileStore
import gateway.AdvertisingIdGateway
import gateway.AppInstallationStatusGateway
import gateway.CreateProfileFromMapGateway
import gateway.EventSerializer
import gateway.LocationGateway
import gateway.NetworkGateway
import gateway.NetworkInformationGateway
import gateway.PlatformInformationGateway
import gateway.PreferenceGateway
import gateway.ProfileInQueueGateway
import gateway.ProfileToByteArrayGateway
import gateway.RandomUniqueIdGateway
import gateway.ResourceGateway
import gateway.EventInQueueGateway
import gateway.TrackerProfileStorageGateway
import gateway.ProfileSerializer
import io.reactivex.schedulers.Schedulers

/**
 * Holds no fields, so instances carry no state between calls.
 */
class AppModule {

    /**
     * Each call makes a new single-thread executor, so tasks on one returned Scheduler run one at
     * a time in submission order, and two calls give two unrelated threads.
     */
    fun createIoScheduler(): Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    /**
     * A new ProfileStore per call; sharing a single store depends on the caller calling this once.
     */
    fun createStore() = ProfileStore()
    /**
     * Built like createIoScheduler but on a separate executor, so its tasks never share a thread
     * with any IO scheduler this module returns.
     */
    fun createBackgroundScheduler(): Scheduler =
        Schedulers.from(Executors.newSingleThreadExecutor())

    /**
     * The argument is returned as is; only its static type narrows to ProfileSerializer.
     */
    fun provideUserProfileBufferGateway(userProfileBufferGatewayImpl: UserProfileCodec): ProfileSerializer =
        userProfileBufferGatewayImpl

    fun provideAdvertisingIdGateway(advertisingIdGatewayImpl: AdvertisingIdGatewayImpl): AdvertisingIdGateway =
        advertisingIdGatewayImpl

    /**
     * Binds PreferenceGateway to SharePreferenceGatewayImpl; providePreferenceGateway binds the
     * same interface to SeldeLixPreferences.
     */
    fun provideSharePreferenceGateway(sharePreferenceGatewayImpl: SharePreferenceGatewayImpl): PreferenceGateway =
        sharePreferenceGatewayImpl


    fun provideAppInstallationStatusGateway(appInstallationStatusGatewayImpl: AppInstallEvents): AppInstallationStatusGateway =
        appInstallationStatusGatewayImpl

    fun provideCreateProfileFromMapGateway(createProfileFromMapGatewayImpl: CreateProfileFromMapGatewayImpl): CreateProfileFromMapGateway =
        createProfileFromMapGatewayImpl

    /**
     * Returns the same interface type as provideSharePreferenceGateway, with SeldeLixPreferences as
     * the implementation.
     */
    fun providePreferenceGateway(preferenceGatewayImpl: SeldeLixPreferences): PreferenceGateway =
        preferenceGatewayImpl

    /**
     * Exposes SeldeLixEventEncoder as the EventSerializer for events.
     */
    fun provideFlatBufferGateway(flatBufferGatewayImpl: SeldeLixEventEncoder): EventSerializer =
        flatBufferGatewayImpl

    fun provideLocationGateway(locationGatewayImpl: LocationGatewayImpl): LocationGateway =
        locationGatewayImpl

    fun provideNetworkInformationGateway(networkInformationGateway: ConnectivityInfo): NetworkInformationGateway =
        networkInformationGateway

    fun provideNetworkGateway(networkGatewayImpl: NetworkUploader): NetworkGateway =
        networkGatewayImpl

    /**
     * ParsingController and ParsingHandler both take the ParsingProcessor supplied here through
     * their constructors.
     */
    fun provideMoshiProcessor(moshiProcessor: MoshiProcessor): ParsingProcessor =
        moshiProcessor

    fun providePlatformInformationGateway(platformInformationGatewayImpl: DeviceInfoProvider): PlatformInformationGateway =
        platformInformationGatewayImpl

    fun provideProfileToByteArrayGateway(profileToByteArrayGatewayImpl: ProfileMapper): ProfileToByteArrayGateway =
        profileToByteArrayGatewayImpl

    fun provideResourceGateway(resourceGatewayImpl: UploadUrlProvider): ResourceGateway =
        resourceGatewayImpl

    fun provideSaveEventInQueueGateway(saveEventInQueueGatewayImpl: SaveEventInQueueGatewayImpl): EventInQueueGateway =
        saveEventInQueueGatewayImpl

    fun provideProfileInQueueGateway(profileInQueueGatewayImpl: QueueProfileBuffer): ProfileInQueueGateway =
        profileInQueueGatewayImpl

    fun provideTrackerProfileStorage(trackerProfileStorageImpl: ProfileFileStore): TrackerProfileStorageGateway =
        trackerProfileStorageImpl

    fun provideRandomUniqueIdGateway(randomUniqueIDGatewayImpl: UuidClock): RandomUniqueIdGateway =
        randomUniqueIDGatewayImpl

}
