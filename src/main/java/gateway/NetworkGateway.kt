/*
 * Uploads byte arrays, emitting whether it succeeded and how many events went.
 */
package gateway

import io.reactivex.Observable
import model.NetworkResponse

interface NetworkGateway {
    fun upload(dataList: ArrayList<ByteArray>): Observable<NetworkResponse>
}
