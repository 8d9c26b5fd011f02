/*
 * Supplies the upload URL from the upload_url string resource, read fresh on every call.
 */
package seldelix.data2

import android.content.Context
import gateway.ResourceGateway

open class UploadUrlProvider(private val context: Context): ResourceGateway {

    override fun getUploadUrl(): String {
        return context.resources.getString(R.string.upload_url)
    }

}
