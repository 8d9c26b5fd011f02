/*
 * Uploads batches of serialized events as JSON and reports each outcome as a NetworkResponse.
 * upload pushes a batch into dataSubject. The subscription set up at construction moves it onto
 * networkScheduler and converts it with toJsonPayload. It then sends the payload through the HTTP
 * client chosen by SDK level and emits success or failure, with the batch size, on
 * responseSubject. Every caller gets the same responseSubject back, so responses are told apart
 * only by order and size.
 */
package seldelix.data2

import android.os.Build
import android.text.TextUtils
import app.observer.StubObserver
import com.google.gson.Gson
import entity.EventModelBatch
import gateway.NetworkGateway
import gateway.ResourceGateway
import logging.Logger
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import model.NetworkResponse
import network.NetworkLayer
import network.OkHttpNetworkLayer
import network.UrlConnectionNetworkLayer
import java.net.UnknownHostException

public class NetworkUploader(resourceGateway: ResourceGateway, private val networkScheduler: Scheduler) : NetworkGateway {
    private val responseSubject: PublishSubject<NetworkResponse> = PublishSubject.create()
    private val dataSubject: PublishSubject<ArrayList<ByteArray>> = PublishSubject.create()
    private val uploadUrl: String = resourceGateway.getUploadUrl()
    private val networkClient: NetworkLayer

    /**
     * This runs after the property initializers, so uploadUrl and both subjects exist before
     * subscribing; PublishSubject keeps no backlog, so batches sent before subscribing would be
     * lost.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkClient = OkHttpNetworkLayer()
        } else {
            networkClient = UrlConnectionNetworkLayer()
        }
        subscribeToUploads()
    }

    /**
     * PublishSubject does not replay, so a subscriber added after a batch's response is emitted
     * never sees it.
     */
    override fun upload(dataList: ArrayList<ByteArray>): PublishSubject<NetworkResponse> {
        dataSubject.onNext(dataList)
        return responseSubject
    }

    private fun publishResponse(isSuccess: Boolean, size: Int) {
        Logger.log("SeldeLixEvent", "networkLayer: response success:" + isSuccess + " size: " + size)
        responseSubject.onNext(NetworkResponse.createResponse(isSuccess, size))
    }

    private fun sendRequest(data: ArrayList<ByteArray>, payload: String) {
        Logger.log("SeldeLixEvent", "networkLayer: submitted Request: " + payload + " and Size: " + data.size)
        try {
            val result = networkClient.send(uploadUrl, payload)
            publishResponse(result, data.size)
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            responseSubject.onNext(NetworkResponse.createResponse(false, data.size))
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("SeldeLixEvent", "networkLayer: response failure:" + data.size)
            responseSubject.onNext(NetworkResponse.createResponse(false, data.size))
        }
    }

    private fun subscribeToUploads() {
        dataSubject.observeOn(networkScheduler).subscribe(object : StubObserver<ArrayList<ByteArray>>() {
            override fun onNext(data: ArrayList<ByteArray>) {
                val payload = toJsonPayload(data)
                // An empty payload, from an unreadable or empty batch, still emits a failure so
                // the caller hears back.
                if (!TextUtils.isEmpty(payload)) {
                    sendRequest(data, payload)
                } else {
                    responseSubject.onNext(NetworkResponse.createResponse(false, data.size))
                }
            }
        })
    }

    private fun toJsonPayload(data: ArrayList<ByteArray>): String {
        val eventModelBatch = EventModelBatch.transformByteArrayToEventModel(data)
        if (eventModelBatch != null && eventModelBatch.dataList.size > 0) {
            val jsonPayload = Gson().toJson(eventModelBatch.dataList)
            if (!TextUtils.isEmpty(jsonPayload)) {
                return jsonPayload
            }
        }
        return ""
    }
}
