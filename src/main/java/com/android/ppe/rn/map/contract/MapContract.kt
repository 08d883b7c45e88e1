package com.android.ppe.rn.map.contract

import android.content.Context
import com.facebook.react.views.view.ReactViewGroup
import com.valdano.app.map.attribute.IAttribute
import com.valdano.app.map.attribute.shape.Shape
import com.valdano.app.mmi.ui.MapView

/**
 * A child of the map view (marker, polyline, polygon, cluster, camera): MapViewManager adds it to
 * the map and removes it; its manager hands it the attributes built from its props.
 */
abstract class MapContract(context: Context) : ReactViewGroup(context) {

    abstract fun addToMap(mapView: MapView)

    abstract fun removeFromMap(mapView: MapView)

    abstract fun setAttributes(attributes: IAttribute?)

    /**
     * Shapes draw themselves here; the other features have nothing to draw from a shape.
     */
    open fun drawShape(shape: Shape) {
    }
}
