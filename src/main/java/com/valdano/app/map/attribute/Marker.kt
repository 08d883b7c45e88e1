/*
 * Describes a map marker: its position, text, icon and display options such as anchor, alpha,
 * rotation, zIndex, visibility and dragging, assembled through a chained Builder.
 */
package com.valdano.app.map.attribute

/**
 * Only the coordinates, title, snippet and icon are public; the other display options are private
 * and cannot be read outside Marker.
 */
class Marker(
  override val latitude: Double,
  override val longitude: Double,
  private val anchor: Int,
  private val alpha: Double,
  val title: String,
  val snippet: String,
  private val tag: String,
  private val color: String,
  val icon: String,
  private val rotation: Double,
  private val zIndex: Double,
  private val visible: Boolean,
  private val draggable: Boolean
): Location(latitude, longitude), IAttribute {

  class Builder {
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var anchor: Int = 0
    /**
     * Alpha defaults to 0.0, so a marker built without calling alpha() carries 0.0.
     */
    private var alpha: Double = 0.0
    private var title: String = ""
    private var snippet: String = ""
    private var tag: String = ""
    private var color: String = ""
    private var icon: String = ""
    private var rotation: Double = 0.0
    private var zIndex: Double = 0.0
    /**
     * Visibility and dragging both default to true; anchor defaults to 0 and the text fields to
     * empty strings.
     */
    private var visible: Boolean = true
    private var draggable: Boolean = true

    fun latitude(latitude: Double) = apply { this.latitude = latitude }
    fun longitude(longitude: Double) = apply { this.longitude = longitude }
    fun anchor(anchor: Int) = apply { this.anchor = anchor }
    fun alpha(alpha: Double) = apply { this.alpha = alpha }
    fun title(title: String) = apply { this.title = title }
    fun snippet(snippet: String) = apply { this.snippet = snippet }
    fun tag(tag: String) = apply { this.tag = tag }
    fun color(color: String) = apply { this.color = color }
    fun icon(icon: String) = apply { this.icon = icon }
    fun rotation(rotation: Double) = apply { this.rotation = rotation }
    fun zIndex(zIndex: Double) = apply { this.zIndex = zIndex }
    fun visible(visible: Boolean) = apply { this.visible = visible }
    fun draggable(draggable: Boolean) = apply { this.draggable = draggable }
    /**
     * Reads the builder's current values, so one builder can build several markers, each
     * reflecting the setters called so far.
     */
    fun build() = Marker(
      latitude,
      longitude,
      anchor,
      alpha,
      title,
      snippet,
      tag,
      color,
      icon,
      rotation,
      zIndex,
      visible,
      draggable
    )
  }

}
