package model

/**
 * The outcome of a step that may fail: the data on success, the exception otherwise.
 */
class ResponseModel<T> private constructor(
    private val success: Boolean,
    val data: T?,
    val exception: Exception?
) {

    fun isSuccess(): Boolean = success

    /**
     * data is public as well. On failure this returns null even if data was given.
     */
    fun getOrNull(): T? = if (success) data else null

    companion object {
        @JvmStatic
        fun <T> createResponse(success: Boolean, data: T?, exception: Exception?) =
            ResponseModel(success, data, exception)
    }
}
