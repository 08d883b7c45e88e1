package com.daltavia

import android.view.LayoutInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's resources reach the host: ids keep the values that the R$ files give, and they resolve. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun resourcesResolveAtTheIdsThatTheCodeGives() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(2131886116, R.string.back)
        assertEquals("Back", context.getString(R.string.back))
        val view = LayoutInflater.from(context).inflate(R.layout.activity_kyc, null)
        assertNotNull(view)
    }
}
