/*
 * Reports the current network connection type as a plain string.
 */
package gateway

interface NetworkInformationGateway {
    fun getConnectionType(): String
}
