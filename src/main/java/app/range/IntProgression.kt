package app.range

/**
 * The Int values from first towards the range's end by step; last is the final value the steps
 * reach, e.g. 1, 3, 5 for the range 1..6 with step 2.
 */
public open class IntProgression internal constructor(start: Int, endInclusive: Int, public val step: Int) : Iterable<Int> {
	init {
		// A zero step would never move; it is rejected here.
		if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
	}

	public val first: Int = start

	/**
	 * For 1..6 step 2: mod(6,2)=0 and mod(1,2)=1, so mod(-1,2)=1 and last = 6-1 = 5.
	 */
	public val last: Int = lastElement(start, endInclusive, step)

	override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

	public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

	public companion object {
		public fun fromClosedRange(rangeStart: Int, rangeEnd: Int, step: Int): IntProgression =
			IntProgression(rangeStart, rangeEnd, step)

		/**
		 * Non-negative remainder: mod(-1, 2) is 1, where -1 % 2 is -1.
		 */
		private fun mod(a: Int, b: Int): Int = (a % b).let { if (it >= 0) it else it + b }

		private fun lastElement(start: Int, end: Int, step: Int): Int = when {
			// For 10 down to 2 step -3: mod(10,3)=1 and mod(2,3)=2, so mod(-1,3)=2 and last = 2+2
			// = 4.
			step > 0 -> if (start >= end) end else end - mod(mod(end, step) - mod(start, step), step)
			else -> if (start <= end) end else end + mod(mod(start, -step) - mod(end, -step), -step)
		}
	}
}
