/*
 * Supplies the device location as a stream of success-or-failure results.
 */
package gateway

import io.reactivex.Observable
import model.Location
import model.ResponseModel

interface LocationGateway {
    fun getLocation(): Observable<ResponseModel<Location>>
}
