/*
 * Describes a map camera: a target point with zoom, tilt, bearing, optional bounds and panning. It
 * is built through a Builder whose numbers default to 0.0, bounds to null and setZoomLevel to
 * true.
 */
package com.valdano.app.map.attribute

class Camera (
  override val latitude: Double,
  override val longitude: Double,
  val cameraZoom: Double,
  val cameraTilt: Double,
  private val panning: Double,
  val bounds: List<Location>?,
  val bearing: Double,
  private val setZoomLevel: Boolean?
  ):Location(latitude, longitude), IAttribute {

  class Builder {
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var cameraZoom: Double = 0.0
    private var cameraTilt: Double = 0.0
    private var panning: Double = 0.0
    private var bounds: List<Location>? = null
    private var bearing: Double = 0.0
    private var setZoomLevel: Boolean = true

    /**
     * Unlike the other setters, this returns Unit rather than the builder, so it cannot be chained
     * and must be called as a separate statement.
     */
    fun setBounds(bounds: List<Location>?) {
      this.bounds = bounds
    }

    fun latitude(latitude: Double) = apply { this.latitude = latitude }
    fun longitude(longitude: Double) = apply { this.longitude = longitude }
    fun cameraZoom(cameraZoom: Double) = apply { this.cameraZoom = cameraZoom }
    fun cameraTilt(cameraTilt: Double) = apply { this.cameraTilt = cameraTilt }
    fun panning(panning: Double) = apply { this.panning = panning }
    fun bearing(bearing: Double) = apply { this.bearing = bearing }
    fun setZoomLevel(setZoomLevel: Boolean) = apply { this.setZoomLevel = setZoomLevel }
    /**
     * The non-null setZoomLevel flag fills a nullable parameter, so a Camera built here never
     * holds null there.
     */
    fun build() = Camera(
      latitude,
      longitude,
      cameraZoom,
      cameraTilt,
      panning,
      bounds,
      bearing,
      setZoomLevel
    )
  }

}
