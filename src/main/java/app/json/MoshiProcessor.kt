/*
 * A single Moshi instance, built once, serves every call; an exception from adapter lookup or from
 * parsing becomes null.
 */
package app.json

import app.processor.ParsingProcessor
import com.squareup.moshi.Moshi

/**
 * ParsingProcessor on Moshi; malformed JSON gives null.
 */
class MoshiProcessor : ParsingProcessor {
    private val moshi = Moshi.Builder().build()

    override fun <T> fromJson(json: String, type: Class<T>): T? = try {
        moshi.adapter(type).fromJson(json)
    } catch (e: Exception) {
        null
    }
}
