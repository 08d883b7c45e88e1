package com.valdano.pv.core.util

import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.io.path.createTempDirectory

@RunWith(RobolectricTestRunner::class)
// the real decoder, which gives no bitmap for a file it can't read
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PVUtilTest {

    @Test
    fun aMissingOrUnreadableImageGivesNoBitmap() {
        val dir = createTempDirectory().toFile()
        val notAnImage = File(dir, "signature.jpg").apply { writeText("not an image") }

        assertNull(PVUtil.getBitmapFromFilePath(File(dir, "missing.jpg").path))
        assertNull(PVUtil.getBitmapFromFilePath(notAnImage.path))
        assertNull(PVUtil.getBitmapFromFilePath(null))
    }
}
