/*
 * Encodes one EventModel into a byte array; the format is the implementer's.
 */
package gateway

import entity.EventModel

interface EventSerializer {
    fun serialize(seldeLixEventDetailModel: EventModel): ByteArray
}
