/*
 * value is what the profile builder stores as the gender.
 */
package constants

enum class Gender(val value: String) {
    MALE("male"), FEMALE("female")
}
