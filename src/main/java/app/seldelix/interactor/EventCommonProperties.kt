/*
 * Holds the device, app, locale, network, advertising-id and location properties that EventBuilder
 * copies into each event payload. Construction starts the advertising-id and location requests on
 * the background scheduler, then fills the static entries under the map lock. The async results
 * are added later under the same lock, so events built before they arrive lack those keys. Each
 * request's CompositeDisposable is cleared once its result is handled.
 */
package app.seldelix.interactor

import java.util.HashMap
import constants.EventProperties
import model.ResponseModel
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import model.Location
import gateway.AdvertisingIdGateway
import gateway.LocationGateway
import gateway.NetworkInformationGateway
import gateway.PlatformInformationGateway

class EventCommonProperties(
  private val platformInformationGateway: PlatformInformationGateway,
  private val networkInformationGateway: NetworkInformationGateway,
  private val locationGateway: LocationGateway,
  private val advertisingIdGateway: AdvertisingIdGateway,
  private val backgroundThreadScheduler: Scheduler
) {

    /**
     * Mutated from background callbacks while builders clone it, so every write and clone holds
     * its lock.
     */
    val properties = HashMap<String, Any>()

    private val advertisingDisposables = CompositeDisposable()

    private val locationDisposables = CompositeDisposable()

    /**
     * The fetches start before the static entries are written, so their callbacks can run at the
     * same time as the synchronized block below.
     */
    init {
        fetchAdvertisingId()
        fetchLocation()
        synchronized(properties) {
            addAppVersion()
            addDeviceInfo()
            addNetworkInfo()
        }
    }

    private fun addAppVersion() {
        platformInformationGateway.getPlatformInformation().appInfo?.let {
            // The version name and code are forced non-null; an appInfo with either of them null
            // throws and aborts construction.
            properties[EventProperties.APP_VERSION.key] = it.versionName!!
            properties[EventProperties.APP_VERSION_CODE.key] = it.versionCode!!
        }
    }

    private fun addDeviceInfo() {
        platformInformationGateway.getPlatformInformation().deviceInfo?.run {
            // A null or empty Android id is left out rather than stored.
            if (!androidId.isNullOrEmpty()) {
                properties[EventProperties.ANDROID_ID.key] = androidId!!
            }
            properties[EventProperties.DEVICE_MAUFACTURER.key] = manufacturer
            properties[EventProperties.DEVICE_MODEL.key] = model
            properties[EventProperties.OS_VERSION.key] = osVersion
            // The API level is stored as a string, not a number.
            properties[EventProperties.OS_API_LEVEL.key] = osApiLevel.toString()
        }
        platformInformationGateway.getPlatformInformation().localeInfo?.run {
            properties[EventProperties.DEVICE_LOCALE.key] = locale
            properties[EventProperties.DEVICE_TIMEZONE.key] = timeZone
        }
    }

    private fun addNetworkInfo() {
        // The connection type is captured once, at construction, and is not refreshed afterwards.
        properties[EventProperties.NETWORK.key] = networkInformationGateway.getConnectionType()
    }

    private fun handleAdvertisingId(responseModel: ResponseModel<String>) {
        if (responseModel.isSuccess()) {
            // A failed response leaves the map unchanged, and a success with null data throws at
            // the forced unwrap.
            synchronized(properties) { properties[EventProperties.ADVERTISEMENT_ID.key] = responseModel.data!! }
        }
    }

    private fun handleLocation(locationResponseModel: ResponseModel<Location>) {
        if (locationResponseModel.isSuccess()) {
            // A successful response with null data is ignored. Both coordinates are written under
            // one lock, so a clone never holds just one of them.
            locationResponseModel.data?.run {
                synchronized(properties) {
                    properties[EventProperties.LONGITUDE.key] = longitude
                    properties[EventProperties.LATITUDE.key] = latitude
                }
            }
        }
    }

    private fun disposeAdvertisingRequest() {
        // clear disposes the finished subscription but keeps the container usable.
        advertisingDisposables.clear()
    }

    private fun disposeLocationRequest() {
        locationDisposables.clear()
    }

    private fun fetchAdvertisingId() {
        val disposable = advertisingIdGateway.getAdvertisingId().subscribeOn(backgroundThreadScheduler).subscribe { responseModel ->
            handleAdvertisingId(responseModel)
            disposeAdvertisingRequest()
        }
        advertisingDisposables.add(disposable)
    }

    private fun fetchLocation() {
        val disposable = locationGateway.getLocation().subscribeOn(backgroundThreadScheduler).subscribe { locationResponseModel ->
            handleLocation(locationResponseModel)
            disposeLocationRequest()
        }
        locationDisposables.add(disposable)
    }
}
