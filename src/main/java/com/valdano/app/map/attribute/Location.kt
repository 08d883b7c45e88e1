package com.valdano.app.map.attribute

/**
 * A point on the map in degrees. Marker, Camera and Address are Locations with more to them and
 * override both coordinates.
 */
open class Location(
  open val latitude: Double,
  open val longitude: Double
)
