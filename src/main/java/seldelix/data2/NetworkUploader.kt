package seldelix.data2

import android.os.Build
import android.text.TextUtils
import app.observer.StubObserver
import com.google.gson.Gson
import entity.EventModelBatch
import gateway.NetworkGateway
import gateway.ResourceGateway
import logging.Logger2
import model.NetworkResponse
import network.NetworkLayer
import network.OkHttpNetworkLayer
import network.UrlConnectionNetworkLayer
import java.net.UnknownHostException

/**
 * Each batch passed to upload leads to one response on the shared response stream, carrying the
 * batch's entry count, whether the send succeeded or failed.
 */
public class NetworkUploader(resourceGateway: ResourceGateway, private val networkScheduler: l8.e_2) : NetworkGateway {
    private val responseSubject: a9.b_2<NetworkResponse> = a9.b_2.t()
    private val dataSubject: a9.b_2<ArrayList<ByteArray>> = a9.b_2.t()
    private val uploadUrl: String = resourceGateway.getUploadUrl()
    private val networkClient: NetworkLayer

    init {
        if (Build.VERSION.SDK_INT >= 21) {
            networkClient = OkHttpNetworkLayer()
        } else {
            networkClient = UrlConnectionNetworkLayer()
        }
        // Subscribes only after networkClient is assigned, so a batch handled on the scheduler
        // never finds it unset.
        subscribeToUploads()
    }

    /**
     * Every call returns the same response stream, so responses are not tied to the call that
     * submitted the batch.
     */
    override fun upload(dataList: ArrayList<ByteArray>): a9.b_2<NetworkResponse> {
        dataSubject.e(dataList)
        return responseSubject
    }

    private fun publishResponse(isSuccess: Boolean, size: Int) {
        Logger2.log("SeldeLixEvent", "networkLayer: response success:" + isSuccess + " size: " + size)
        responseSubject.e(NetworkResponse.createResponse(isSuccess, size))
    }

    private fun sendRequest(data: ArrayList<ByteArray>, payload: String) {
        Logger2.log("SeldeLixEvent", "networkLayer: submitted Request: " + payload + " and Size: " + data.size)
        try {
            val result = networkClient.send(uploadUrl, payload)
            publishResponse(result, data.size)
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            responseSubject.e(NetworkResponse.createResponse(false, data.size))
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.log("SeldeLixEvent", "networkLayer: response failure:" + data.size)
            responseSubject.e(NetworkResponse.createResponse(false, data.size))
        }
    }

    private fun subscribeToUploads() {
        dataSubject.k(networkScheduler).b(object : StubObserver<ArrayList<ByteArray>>() {
            override fun e(data: ArrayList<ByteArray>) {
                val payload = toJsonPayload(data)
                // An empty payload, meaning no decodable events, is still answered with a failure
                // for the whole batch size.
                if (!TextUtils.isEmpty(payload)) {
                    sendRequest(data, payload)
                } else {
                    responseSubject.e(NetworkResponse.createResponse(false, data.size))
                }
            }
        })
    }

    private fun toJsonPayload(data: ArrayList<ByteArray>): String {
        val eventModelBatch = EventModelBatch.transformByteArrayToEventModel(data)
        // A null or empty batch gives the empty string, which the caller treats as failure.
        if (eventModelBatch != null && eventModelBatch.dataList.size > 0) {
            val jsonPayload = Gson().toJson(eventModelBatch.dataList)
            if (!TextUtils.isEmpty(jsonPayload)) {
                return jsonPayload
            }
        }
        return ""
    }
}
