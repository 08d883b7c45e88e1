package com.valdano.pv.core.liveness.helper

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PVBitmapHelperTest {

    @Test
    fun aFailedCompressionIsReportedInsteadOfCrashing() {
        val context: Context = RuntimeEnvironment.getApplication()
        // the compressor writes into cacheDir/images; a plain file there makes that write fail
        File(context.cacheDir, "images").apply { deleteRecursively(); writeText("") }
        val helper = PVBitmapHelper()
        val compressed = mutableListOf<File>()

        helper.writeBitmapToFileAndCompress(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), context) { compressed += it }
        repeat(500) {
            if (helper.sendEvent.value == null && compressed.isEmpty()) {
                Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle()
            }
        }

        assertTrue(compressed.isEmpty())
        assertEquals("IMAGE_COMPRESSION_FAILED", helper.sendEvent.value?.eventType)
    }
}
