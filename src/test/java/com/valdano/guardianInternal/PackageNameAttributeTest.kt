package com.valdano.guardianInternal

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.DeviceGuardLogger
import com.valdano.guardian.sdk.attributes.AttributeProperty
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The identifier group's custom attribute, read the way the attribute set reads a custom attribute:
 * the visitor of the app context wrapped in an AttributeProperty.
 */
@RunWith(RobolectricTestRunner::class)
class PackageNameAttributeTest {

    @Test
    fun pacIsThePackageOfTheContextThatTheVisitorCarries() {
        val visitor = AttributeVisitor(
            appContext = RuntimeEnvironment.getApplication(),
            refresh = true,
            config = JsonObject(),
            deviceGuardLogger = object : DeviceGuardLogger {
                override fun logThrowable(tag: String, throwable: Throwable) {}
                override fun logMsg(tag: String, message: String) {}
            }
        )
        val attribute = PackageNameAttribute()

        val value = runBlocking { attribute.getValue(AttributeProperty(visitor)) }

        assertEquals("pac", attribute.attributeKey)
        assertEquals(JsonPrimitive("com.fos"), value)
    }
}
