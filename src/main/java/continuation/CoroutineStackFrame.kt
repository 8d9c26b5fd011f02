/*
 * Describes a coroutine frame that links to its caller and may supply a stack trace element.
 */
package continuation

interface CoroutineStackFrame {
  val callerFrame: CoroutineStackFrame?

  fun getStackTraceElement(): StackTraceElement?
}
