package app.text

/**
 * Returns the radix when it is in 2..36, throws otherwise.
 */
internal fun validateRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}

/**
 * The value of this digit in the radix, or -1 when it is not one.
 */
internal fun Char.digitOf(radix: Int): Int = Character.digit(code, radix)
