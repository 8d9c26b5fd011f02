package suppression

import app.random.RandomSource

/**
 * The platform's SuppressionHandler, and the default random source that it creates.
 */
object SuppressionHolder {
    /**
     * There is one handler for the process, created on first use of this object.
     */
    private val handler = SuppressionHandler()

    /**
     * Each call asks the handler again, and nothing is cached here.
     */
    fun create(): RandomSource = handler.createStrategy()
}
