/*
 * Immutable latitude and longitude pair as doubles, stored without range checks.
 */
package model

class Location(val latitude: Double, val longitude: Double)
