package model

/**
 * The result of one upload: whether it succeeded, and how many queued events it carried.
 */
class NetworkResponse private constructor(val isUploadSuccess: Boolean, val events: Int) {

    companion object {
        /**
         * This is the only way to create one, and both values are fixed once created.
         */
        @JvmStatic
        fun createResponse(isUploadSuccess: Boolean, events: Int) = NetworkResponse(isUploadSuccess, events)
    }
}
