/*
 * Holds only the most recent event passed to onSensorChanged, including null, for callers that
 * read lastEvent later; a shared instance can be published through the companion's volatile field.
 */
package com.valdano.guardian.device.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class LatestEventSensorListener: SensorEventListener {

    var lastEvent: SensorEvent? = null

    override fun onSensorChanged(event: SensorEvent?) {
        lastEvent = event
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        @Volatile
        var instance: LatestEventSensorListener? = null
    }
}
