/*
 * Supplies the advertising id as a stream of success-or-failure results.
 */
package gateway

import io.reactivex.Observable
import model.ResponseModel

interface AdvertisingIdGateway {
    fun getAdvertisingId(): Observable<ResponseModel<String>>
}
