package network

import logging.Logger
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

class OkHttpNetworkLayer : NetworkLayer {
  private val JSON: MediaType? = MediaType.parse("application/json")
  private val client: OkHttpClient?

  @Throws(IOException::class)
  override fun send(url: String, body: String): Boolean {
    // The body is posted as application/json with a sentAt header holding the send time in epoch
    // milliseconds.
    val httpBody = RequestBody.create(JSON, body)
    val bodyRequest = Request.Builder().addHeader("sentAt", System.currentTimeMillis().toString())
        .url(url)
        .post(httpBody)
        .build()
    Logger.log("SeldeLixEvent", "Okhttp networkLayer url: $url}")
    val response = client!!.newCall(bodyRequest).execute()
    Logger.log("SeldeLixEvent", "Okhttp networkLayer response code: " + response.code())
    Logger.log("SeldeLixEvent", "Okhttp networkLayer response body: " + response.body())

    // Only a 2xx response counts as success. The body is read into the log only when logging is
    // enabled; the response is closed either way, so its connection goes back to the pool.
    if (response.isSuccessful && response.code() in 200..299) {
      if(Logger.enabled){
        Logger.log("SeldeLixEvent", "Okhttp networkLayer: response :" + response.body()?.string())
      }
      response.close()
      return true
    }
    response.close()
    Logger.log("SeldeLixEvent", "Okhttp networkLayer : failed")
    return false
  }

  init {
    client = OkHttpClient()
  }
}
