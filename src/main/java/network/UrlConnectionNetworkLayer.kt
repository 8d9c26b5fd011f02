/*
 * Sends a JSON POST through HttpURLConnection and reports whether the server answered with a 2xx
 * status. send writes the whole body first and then reads the status code. readStream collects the
 * response body, which is read only when logging is enabled.
 */
package network

import logging.Logger
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class UrlConnectionNetworkLayer : NetworkLayer {

    @Throws(IOException::class)
    override fun send(url: String, body: String): Boolean {
        val urlConnection = URL(url).openConnection() as HttpURLConnection

        // The sentAt header carries the client's send time in epoch milliseconds.
        urlConnection.addRequestProperty("sentAt", System.currentTimeMillis().toString())
        urlConnection.setRequestProperty("Connection", "keep-alive")
        urlConnection.useCaches = false
        urlConnection.doOutput = true
        urlConnection.requestMethod = "POST"
        urlConnection.addRequestProperty("Content-Type", "application/json")
        // Set some headers to inform server about the type of the content

        urlConnection.instanceFollowRedirects = true
        // This static call turns on redirect following for every HttpURLConnection in the process,
        // not just this one.
        HttpURLConnection.setFollowRedirects(true)

        // Send the POST data
        val wr = DataOutputStream(urlConnection.outputStream)
        // Kotlin's toByteArray encodes the body as UTF-8 by default.
        wr.write(body.toByteArray())
        wr.flush()
        wr.close()
        try {
            // Reading responseCode waits for the server's reply. An exception here or while
            // logging the body is printed and ends in false, just like a non-2xx code.
            if (urlConnection.responseCode in 200..299) {
                if (Logger.enabled) {
                    Logger.log("SeldeLixEvent", "UrlConnection networkLayer : response :" + readStream(urlConnection.inputStream))
                }

                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.log("SeldeLixEvent", "UrlConnection networkLayer : failed")
        return false
    }


    private fun readStream(iStream: InputStream?): String? {
        iStream ?: return null


        val bout = ByteArrayOutputStream()

        val buffer = ByteArray(1024)
        // Copies the body in 1024-byte chunks until read returns -1 at the end of the stream.
        var length = iStream.read(buffer)
        while (length != -1) {
            bout.write(buffer, 0, length)
            length = iStream.read(buffer)
        }
        iStream.close()
        bout.flush()
        val response = bout.toByteArray()
        // The collected bytes are decoded with Kotlin's default UTF-8 charset.
        return String(response)
    }
}
