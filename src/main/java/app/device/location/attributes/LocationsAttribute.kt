/*
 * Encodes under "locs" whether a location is available and whether it came from a mock provider,
 * as an integer that is never JSON null.
 */
package app.device.location.attributes

import android.location.Location
import app.location.fetch.LocationFetcher
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.d

class LocationsAttribute : Attribute("locs") {
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val value = d.a
        // Comes from LocationFetcher's shared cache, so it may be an earlier fix rather than a new
        // one.
        val location: Location? = LocationFetcher.getLocation(visitor.appContext)
        // -1 when no location is available, 1 when it comes from a mock provider, else 0
        return JsonPrimitive(if (location == null) -1 else if (location.isFromMockProvider) 1 else 0)
    }
}
