/*
 * Converts an Android bitmap into a direct, native-ordered ByteBuffer of 32-bit floats. The floats
 * are laid out as R, G, B for each pixel in row order, and alpha is dropped. One method normalizes
 * each channel by a mean and standard deviation and wraps the buffer in an array. The other writes
 * the raw 0 to 255 channel values.
 */
package com.valdano.pv.liveness.utils

import android.graphics.Bitmap

import java.nio.ByteBuffer
import java.nio.ByteOrder

object Util {
    fun convertBitmapToFloatingByteBuffer(
        bitmap: Bitmap, frameMean: Int, frameStd: Float
    ): Array<Any> {
        val HEIGHT = bitmap.height
        val WIDTH = bitmap.width
        val BYTESPERCH = 4
        val CHANNELSIZE = 3
        // Four bytes per float times three channels, so a 100 by 100 bitmap needs 120000 bytes.
        val buffer = ByteBuffer.allocateDirect(BYTESPERCH * HEIGHT * WIDTH * CHANNELSIZE)
        buffer.order(ByteOrder.nativeOrder())
        val pixel = IntArray(WIDTH * HEIGHT)
        bitmap.getPixels(pixel, 0, WIDTH, 0, 0, WIDTH, HEIGHT)
        for (i in 0 until WIDTH * HEIGHT) {
            val p = pixel[i]
            // The integer mean is subtracted from the channel and the result is divided by the
            // float std: red 255 with mean 128 and std 128 gives 0.9921875.
            buffer.putFloat(((p shr 16 and 0xFF) - frameMean) / frameStd)
            buffer.putFloat(((p shr 8 and 0xFF) - frameMean) / frameStd)
            buffer.putFloat(((p and 0xFF) - frameMean) / frameStd)
        }
        return arrayOf(buffer)
    }



    fun getBitmapAsFloatArray(bitmap: Bitmap): ByteBuffer {
        val BYTESPERCH = 4
        val CHANNELSIZE = 3
        val argbValues = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(argbValues, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        val byteBuffer = ByteBuffer.allocateDirect(BYTESPERCH * CHANNELSIZE * bitmap.width * bitmap.height)
        byteBuffer.order(ByteOrder.nativeOrder())
        for (i in argbValues.indices) {
            val value = argbValues[i]
            byteBuffer.putFloat(((value shr 16) and 0xFF).toFloat())
            byteBuffer.putFloat(((value shr 8) and 0xFF).toFloat())
            byteBuffer.putFloat((value and 0xFF).toFloat())
        }
        return byteBuffer
    }
}
