package suppression

import app.random.RandomSource
import app.random.StoredRandom
import java.lang.reflect.Method

public open class SuppressionHandler {

    /**
     * Implements the contract of [Throwable.addSuppressed] on a [cause] for the [exception].
     */
    public open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When the lookup found no matching method, the call is skipped and the exception is
        // silently not attached.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Subclasses may override to supply a different strategy.
     */
    public open fun createStrategy(): RandomSource = StoredRandom()

    /**
     * Reflection methods that are cached.
     */
    private object ThrowableMethods {
        // Resolved once on first use of this object and shared by every handler instance.
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull {
                // Matches addSuppressed by name plus a Throwable parameter check, so overloads
                // with other parameter types are not picked.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            // The result of this lookup is not used.
            methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
