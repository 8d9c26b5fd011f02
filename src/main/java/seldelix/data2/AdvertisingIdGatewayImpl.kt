package seldelix.data2

import gateway.AdvertisingIdGateway
import io.reactivex.Observable
import model.ResponseModel

/**
 * The advertising id comes from Google Play services, which this build does not have, so the
 * request always answers that no id is available and events go without one.
 */
class AdvertisingIdGatewayImpl : AdvertisingIdGateway {

    /**
     * This emits one failed response and completes, and never signals an error. Subscribers learn
     * of the failure through ResponseModel.
     */
    override fun getAdvertisingId(): Observable<ResponseModel<String>> =
        Observable.just(ResponseModel.createResponse(false, null, SeldeLixException("advertising id not available")))
}
