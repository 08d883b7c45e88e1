package app.device.location.attributes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * app/device's location attributes can't be made here: their base, device.Attribute, decodes its
 * hidden config keys in its class initialiser, and hidden strings are not decoded, so no location
 * is ever read through them.
 */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the guard's classes that fail to initialise stay failed in a shared one
@Config(instrumentedPackages = ["app.device.location.attributes"])
class LocationAttributesTest {

    @Test
    fun noLocationAttributeCanBeCreated() {
        val failure = assertThrows(ExceptionInInitializerError::class.java) { LongitudeAttribute() }
        assertEquals("hidden strings are not decoded", failure.cause!!.message)
        assertThrows(NoClassDefFoundError::class.java) { ConfidenceAttribute() }
    }
}
