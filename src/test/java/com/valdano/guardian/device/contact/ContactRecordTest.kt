package com.valdano.guardian.device.contact

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The guard's contact records, as the contact lookup and inserter compare them. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: ContactRecord keeps its comparison state in static fields
@Config(instrumentedPackages = ["com.valdano.guardian.device.contact"])
class ContactRecordTest {

    @Test
    fun recordsWithoutADisplayNameAreEqual() {
        assertEquals(ContactSnapshot(), ContactSnapshot())
    }
}
