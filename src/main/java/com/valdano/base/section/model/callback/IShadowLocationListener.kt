/*
 * Callback receiving either a fetched latitude and longitude or a failure.
 */
package com.valdano.base.section.model.callback

interface IShadowLocationListener {

    fun onLocationFetchSuccessful(lat: Double, lng: Double)
    fun onFailed()
}
