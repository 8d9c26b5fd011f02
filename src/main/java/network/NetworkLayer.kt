/*
 * Posts a string body to a URL, returning success or throwing IOException.
 */
package network

import java.io.IOException

interface NetworkLayer {

    @Throws(IOException::class)
    fun send(url: String, body: String): Boolean

}
