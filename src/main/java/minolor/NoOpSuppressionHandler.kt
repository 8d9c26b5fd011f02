/*
 * Overrides addSuppressed so that the exception is discarded instead of attached to the cause.
 */
package minolor

import suppression.SuppressionHandler

open class NoOpSuppressionHandler : SuppressionHandler() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // no-op
    }
}
