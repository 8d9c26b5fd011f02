package coroutines

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

/**
 * An implementation of kotlinx.coroutines.CoroutineDispatcher that dispatches
 * the execution of a kotlin.Runnable block of code on a target Handler thread
 * @invokeImmediately A flag that indicates if this target can be dispatched in-place
 * if it already runs on the proper thread
 */
internal class HandlerContext private constructor(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : HandlerDispatcher() {

    /**
     * Dispatches the execution of a kotlin.Runnable block of code on a target Handler thread
     * @name An optional name to display for debugging purposes
     */
    constructor(
        handler: Handler,
        name: String? = null
    ) : this(handler, name, false)

    @Volatile
    private var _immediate: HandlerContext? = if (invokeImmediately) this else null
    /**
     * The immediate variant is built once per instance. An immediate instance is its own, so the
     * one built here does not build another.
     */
    private val immediateContext = _immediate ?: HandlerContext(handler, name, true).also { _immediate = it }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // Posting is skipped only for the immediate variant when already on the handler's looper;
        // the block then runs in place.
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    override val immediate
        get() = immediateContext

    /**
     * Equality is by handler identity alone, so the immediate and normal variants over one handler
     * are equal. The hash code matches this.
     */
    override fun equals(other: Any?): Boolean = other is HandlerContext && other.handler === handler

    override fun hashCode(): Int = System.identityHashCode(handler)

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    override fun toString(): String {
        return toStringInternalImpl()
            ?: (name ?: handler.toString()) + (if (invokeImmediately) ".immediate" else "")
    }
}
