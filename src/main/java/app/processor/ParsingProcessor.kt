package app.processor

/**
 * Reads JSON text into objects of a given class.
 */
interface ParsingProcessor {
    /**
     * Null means the text could not be read as type.
     */
    fun <T> fromJson(json: String, type: Class<T>): T?
}
