/*
 * Reports the longitude in degrees of the shared fetcher's location, or JSON null when there is
 * none, such as when no fix has ever been obtained.
 */
package app.device.location.attributes

import app.location.fetch.LocationFetcher
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor

class LongitudeAttribute : Attribute("longitude") {
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val location = LocationFetcher.getLocation(visitor.appContext)
        return if (location == null) JsonNull.INSTANCE
        else JsonPrimitive(location.longitude)
    }
}
