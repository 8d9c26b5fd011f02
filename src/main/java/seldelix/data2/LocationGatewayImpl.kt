/*
 * Answers the device's last known position once per subscription: the callable first requires
 * either location permission, then asks each enabled provider for its cached location and reports
 * the newest one, or gives a failed ResponseModel carrying the reason.
 */
package seldelix.data2

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import gateway.LocationGateway
import io.reactivex.Observable
import model.Location
import model.ResponseModel
import permission.PermissionChecker

/**
 * The device's last known location, when the app holds a location permission.
 */
class LocationGatewayImpl(private val context: Context) : LocationGateway {

    @SuppressLint("MissingPermission")
    override fun getLocation(): Observable<ResponseModel<Location>> = Observable.fromCallable {
        if (!PermissionChecker.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
            !PermissionChecker.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            ResponseModel.createResponse(false, null, SeldeLixException("no location permission"))
        } else {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Providers with no cached location drop out and the one with the largest time wins;
            // with locations at times 1000 and 5000 the later one is used, and with none last is
            // null.
            val last = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
            if (last != null) {
                ResponseModel.createResponse(true, Location(last.latitude, last.longitude), null)
            } else {
                ResponseModel.createResponse(false, null, SeldeLixException("no location known"))
            }
        }
    }
}
