/*
 * Provides one snapshot of app, device, locale and SDK details.
 */
package gateway

import model.PlatformInformationDetailModel

interface PlatformInformationGateway {
    fun getPlatformInformation(): PlatformInformationDetailModel
}
