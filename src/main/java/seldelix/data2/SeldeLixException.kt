/*
 * Message-only exception; ProfileFileStore returns it in a failed load response.
 */
package seldelix.data2

public class SeldeLixException(message: String): Exception(message) {
}
