package app.range

/**
 * Ensures that this value lies in the specified range [minimumValue]..[maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
 */
internal fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
	// Inverted bounds throw even when this value would fit either one.
	if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
	// For example, 12.coerceIn(0, 10) returns 10 and -3 returns 0.
	if (this < minimumValue) return minimumValue
	if (this > maximumValue) return maximumValue
	return this
}

/** A progression from this value down to [to] with step -1. */
infix fun Int.downTo(to: Int): IntProgression {
	// For example, 5 downTo 3 yields 5, 4, 3.
	return IntProgression.fromClosedRange(this, to, -1)
}

internal inline fun max(a: Int, b: Int): Int = Math.max(a, b)

internal inline fun max(a: Long, b: Long): Long = Math.max(a, b)

internal inline fun min(a: Int, b: Int): Int = Math.min(a, b)

internal inline fun min(a: Long, b: Long): Long = Math.min(a, b)
