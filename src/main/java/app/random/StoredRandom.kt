/*
 * AbstractRandom whose Random is fetched from an ImplStorage on every access.
 */
package app.random

import java.util.Random

class StoredRandom: AbstractRandom() {
	private val implStorage = ImplStorage()

	override val random: Random get() = implStorage.get()
}
