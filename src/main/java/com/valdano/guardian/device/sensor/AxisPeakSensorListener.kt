/*
 * Keeps, for each of the first three values in incoming sensor events, the signed reading with the
 * largest magnitude seen so far, and reports the three peaks rounded through
 * ContactUtils.formatFloat with 3 as its second argument. A shared instance can be published
 * through the companion's volatile field.
 */
package com.valdano.guardian.device.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.valdano.guardian.device.contact.ContactUtils
import kotlin.math.abs

class AxisPeakSensorListener: SensorEventListener {

    /**
     * Peaks start at 0, so the first nonzero reading on each axis becomes its peak.
     */
    var peakX = 0f
    var peakY = 0f
    var peakZ = 0f

    fun getPeaks(): List<Float> {
        return listOf(ContactUtils.formatFloat(peakX, 3), ContactUtils.formatFloat(peakY, 3), ContactUtils.formatFloat(peakZ, 3))
    }

    override fun onSensorChanged(event: SensorEvent?) {
        try {
            val values = event?.values ?: return
            // The comparison is by absolute value, but the stored peak keeps its sign: with peakX
            // at 2.0, a reading of -3.5 replaces it and a later 3.0 does not.
            if (abs(values[0]) > abs(peakX)) { peakX = values[0] }
            if (abs(values[1]) > abs(peakY)) { peakY = values[1] }
            if (abs(values[2]) > abs(peakZ)) { peakZ = values[2] }
        } catch (_: Throwable) {
            // Readings are best-effort; a malformed event is ignored.
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        @Volatile
        var instance: AxisPeakSensorListener? = null
    }
}
