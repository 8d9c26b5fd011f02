/*
 * AbstractRandom backed by the calling thread's ThreadLocalRandom, looked up again on every access
 * to random.
 */
package app.random.jvm

import app.random.AbstractRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : AbstractRandom() {
	override val random: Random get() = ThreadLocalRandom.current()
}
