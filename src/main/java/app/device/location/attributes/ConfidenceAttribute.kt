/*
 * Reports a fixed confidence of 0.80 when the shared location fetcher yields any location, and
 * JSON null when it yields none; the location's contents are never read.
 */
package app.device.location.attributes

import app.location.fetch.LocationFetcher
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor

class ConfidenceAttribute : Attribute("confidence") {
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val location = LocationFetcher.getLocation(visitor.appContext)
        return if (location == null) JsonNull.INSTANCE else JsonPrimitive(0.80)
    }
}
