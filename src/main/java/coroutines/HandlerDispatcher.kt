package coroutines

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Represents an abstract Handler that can be used as a kotlinx.coroutines.CoroutineDispatcher.
 * A CoroutineDispatcher dispatches tasks for execution.
 * A Handler allows to send and process kotlin.Runnable objects associated with a queue.
 */
sealed class HandlerDispatcher : MainCoroutineDispatcher()
