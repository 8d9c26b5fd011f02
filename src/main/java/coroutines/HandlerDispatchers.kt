package coroutines

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Constructor

// Provides initialized Handlers to be used by the "main" thread

/**
 * Creates an instance of the given Handler
 * @looper The Looper the Handler is bound to
 * @async sets the async flag for Handlers created using a non-null message queue
 * Works on API level 16 and higher releases. It's ignored on API levels lower than 16.
 */
fun createHandler(looper: Looper, async: Boolean): Handler {
    // Async Handlers need API 16. Below that, or when async is not asked for, a plain Handler is
    // returned.
    if (!async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return Handler(looper)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // On API 28 and later, the static createAsync method builds the async Handler.
        val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return method.invoke(null, looper) as Handler
    }
    // On API 16 to 27, the hidden (Looper, Callback, boolean) constructor sets the async flag.
    val constructor = try {
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
    } catch (e: NoSuchMethodException) {
        // Hidden constructor absent, fall back to a plain Handler.
        return Handler(looper)
    }
    return constructor.newInstance(looper, null, true)
}

/**
 * A dispatcher backed by a Handler of the main Looper, or null if it could not be created
 */
val main: HandlerDispatcher? = try {
    // Any Throwable here leaves main null, so callers must handle a missing dispatcher.
    HandlerContext(createHandler(Looper.getMainLooper(), true))
} catch (e: Throwable) {
    null
}
