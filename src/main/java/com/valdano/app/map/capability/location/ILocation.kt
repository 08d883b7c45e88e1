/*
 * Holds the state shared by location capabilities: an id and an optional result callback. Both
 * must be set before search runs, because subclasses pass them on as they are when the request is
 * sent.
 */
package com.valdano.app.map.capability.location

import com.valdano.app.map.capability.location.callback.ILocationCallback

abstract class ILocation {

    var id: Long = 0
        private set

    var locationCallback: ILocationCallback? = null
        private set

    fun setLocationCallBack(callback: ILocationCallback) {
        locationCallback = callback
    }

    fun id(id: Long) {
        this.id = id
    }

    abstract fun search()

}
