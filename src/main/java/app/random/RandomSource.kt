/*
 * Abstract source of random bits whose companion Default forwards nextBits to an instance from
 * SuppressionHolder.create().
 */
package app.random

import java.io.Serializable
import suppression.SuppressionHolder

public abstract class RandomSource {

	public abstract fun nextBits(): Int

	public companion object Default : RandomSource(), Serializable {
		private val defaultImpl = SuppressionHolder.create()

		override fun nextBits(): Int {
			return defaultImpl.nextBits()
		}
	}
}
