/*
 * Supplies the address, as a string, that uploads are sent to.
 */
package gateway

interface ResourceGateway {
    fun getUploadUrl(): String
}
