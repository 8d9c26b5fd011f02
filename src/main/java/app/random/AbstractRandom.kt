package app.random

import java.util.Random

/**
 * A RandomSource drawing from the java.util.Random that a subclass supplies.
 */
abstract class AbstractRandom : RandomSource() {
	abstract val random: Random

	/**
	 * Each call yields the 32 bits of one nextInt().
	 */
	override fun nextBits(): Int = random.nextInt()
}
