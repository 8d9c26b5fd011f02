/*
 * Parses strings as Int or Long in a given radix. Empty input, a bare sign, a bad digit or an
 * out-of-range value returns null, while a radix outside 2..36 makes validateRadix throw. The
 * value is built as a negative number, because the negative range holds one more value than the
 * positive. Overflow is detected against limits before each multiply and subtract, so the running
 * value never wraps, and the sign is flipped only at the end.
 */
package app.text

fun String.toIntOrNull(): Int? = toIntOrNull(10)

fun String.toIntOrNull(radix: Int): Int? {
    validateRadix(radix)

    val length = length
    if (length == 0) return null

    var start: Int
    val isNegative: Boolean
    val limit: Int

    val firstChar = this[0]
    // Any char ordered below '0', including '+' and '-', counts as a possible sign; any other such
    // char returns null.
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // non-digit single char

        start = 1
        if (firstChar == '-') {
            isNegative = true
            // Allowing Int.MIN_VALUE lets "-2147483648" parse, while unsigned or '+' input stops
            // at -Int.MAX_VALUE so the final negation cannot overflow.
            limit = Int.MIN_VALUE
        } else if (firstChar == '+') {
            isNegative = false
            limit = -Int.MAX_VALUE
        } else
            return null
    } else {
        start = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }

    val limitForMaxRadix = -59652323 // -Int.MAX_VALUE / 36
    // Starts at the radix-36 bound, the least negative any radix needs; the exact limit / radix is
    // computed only once result first drops below it.
    var limitBeforeMul = limitForMaxRadix

    var result = 0

    while (start < length) {
        val digit = this[start].digitOf(radix)
        if (digit < 0) return null

        // Example with "2147483648" in radix 10: after nine digits result is -214748364, below
        // -59652323, so limitBeforeMul becomes -2147483647 / 10 = -214748364 and result passes.
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) {
                    return null
                }
            } else {
                return null
            }
        }
        val next = result * radix
        // Continuing the example, next is -2147483640 and limit + 8 is -2147483639, so this
        // returns null; with a leading '-', limit + 8 is -2147483640 and the value parses.
        if (next < limit + digit) {
            return null
        }
        result = next - digit
        start++
    }
    // result is never positive here, and unsigned input was kept at or above -Int.MAX_VALUE, so
    // -result fits.
    return if (isNegative) result else -result
}

fun String.toLongOrNull(): Long? = toLongOrNull(10)

/**
 * Same algorithm as the Int parser, with Long limits, and the radix is widened to Long so the
 * division and multiply stay 64-bit.
 */
fun String.toLongOrNull(radix: Int): Long? {
    validateRadix(radix)
    val length = length
    if (length == 0) return null

    val start: Int
    val isNegative: Boolean
    val limit: Long

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null
        start = 1

        if (firstChar == '-') {
            isNegative = true
            limit = Long.MIN_VALUE
        } else if (firstChar == '+') {
            isNegative = false
            limit = -Long.MAX_VALUE
        } else
            return null
    } else {
        start = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    val radixLong = radix.toLong()
    val limitForMaxRadix = -256204778801521550L // -Long.MAX_VALUE / 36
    var limitBeforeMul = limitForMaxRadix

    var result = 0L
    for (i in start until length) {
        val digit = this[i].digitOf(radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radixLong
                if (result < limitBeforeMul) {
                    return null
                }
            } else {
                return null
            }
        }
        // Any value that reaches this line is at or above limitBeforeMul, so this multiply cannot
        // wrap.
        val next = result * radixLong
        if (next < limit + digit) {
            return null
        }
        result = next - digit
    }
    return if (isNegative) result else -result
}
