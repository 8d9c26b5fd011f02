/*
 * Declares an abstract serializable continuation that also serves as a coroutine stack frame.
 */
package continuation

import java.io.Serializable

abstract class ContinuationBase :
  kotlin.coroutines.Continuation<Any>,
  CoroutineStackFrame,
  Serializable
