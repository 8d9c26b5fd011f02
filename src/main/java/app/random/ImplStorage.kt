package app.random

import java.util.Random

/**
 * One java.util.Random per thread.
 */
internal class ImplStorage : ThreadLocal<Random>() {
	/**
	 * Built on a thread's first get(), so threads never share one Random.
	 */
	override fun initialValue(): Random = Random()
}
