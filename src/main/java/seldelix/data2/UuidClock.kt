/*
 * Supplies a random version 4 UUID string and the current wall-clock time in epoch milliseconds.
 */
package seldelix.data2

import gateway.RandomUniqueIdGateway
import java.util.UUID

public class UuidClock: RandomUniqueIdGateway {

    override fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    override fun getTimestamp(): Long {
        return System.currentTimeMillis()
    }
}
