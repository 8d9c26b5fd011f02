package entity

/**
 * Carries the FCM id that the server dedupes a user's devices by.
 */
class DedupeEvent(val fcmId: String?) : BaseEvent("dedupe", false, null, System.currentTimeMillis())
