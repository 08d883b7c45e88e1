/*
 * Decides whether a bitmap is blurry with RenderScript: it applies a Gaussian blur, a greyscale
 * colour matrix and a 3x3 edge kernel, then scans for the largest pixel value and compares it with
 * a threshold colour. Each stage creates a new bitmap with the source's size and config, and every
 * stage after the first recycles the bitmap it was given. The caller's source bitmap is only read.
 * Exceptions inside a stage are rethrown as a plain Exception naming the step, while Errors pass
 * through unchanged.
 */
package com.zalnevio.utils.blurDetection

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.renderscript.ScriptIntrinsicColorMatrix
import android.renderscript.ScriptIntrinsicConvolve3x3
import kotlin.math.abs

object BlurDetector {

    //  Public API: Run Blur Detection.
    //  NOTE: This function may throw an error.
    fun runBlurDetection(
        context: Context,
        sourceBitmap: Bitmap,
        imageBlurConstants: Map<String, String>
    ): Boolean {
        var isDetectorUsable = true
        val rs: RenderScript = RenderScript.create(context)
        // Get data from Map
        val convolutionKey = imageBlurConstants["CONVOLUTIONAL_MATRIX"] ?: "CLASSIC"
        val convolutionMatrix = ConvolutionMatrix.getMatrixForKey(convolutionKey)
        // A non-numeric SOFT_BLUR_RADIUS throws NumberFormatException here, unwrapped.
        val softBlurRadius = imageBlurConstants["SOFT_BLUR_RADIUS"]?.toFloat() ?: 3.5f
        val thresholdColor = imageBlurConstants["THRESHOLD_COLOR"] ?: ThresholdColors.THRESHOLD1.color
        try {
            // Perform Blur Detection
            val smoothBitmap = smoothBitmap(sourceBitmap, softBlurRadius, rs)
            val grayScaleBitmap = convertToGrayScale(sourceBitmap, smoothBitmap, rs)
            val edgeDetectedBitmap = runEdgeDetection(sourceBitmap, grayScaleBitmap, convolutionMatrix.matrix, rs)
            val colorOfMaxDetectedBlur = mostLuminousColorFromBitmap(edgeDetectedBitmap)

            // Both sides are signed packed colour ints, so the comparison runs on the integer
            // encoding of the colours rather than on a separate brightness value.
            isDetectorUsable = colorOfMaxDetectedBlur > abs(Color.parseColor(thresholdColor))
        } finally {
            rs.destroy()
        }
        return !isDetectorUsable
    }

    /**
     * Blurring first keeps fine noise from showing up as edges. The intrinsic is created for
     * RGBA_8888 elements, matching ARGB_8888 bitmaps. srcBitmap is never recycled here.
     */
    private fun smoothBitmap(srcBitmap: Bitmap, softBlurRadius: Float, rs: RenderScript): Bitmap {
        var inAlloc: Allocation? = null
        var allocTmp: Allocation? = null
        var blurInstance: ScriptIntrinsicBlur? = null
        try {
            // config!! throws when the source bitmap reports no config.
            val bitmapBuffer: Bitmap = Bitmap.createBitmap(srcBitmap.width, srcBitmap.height, srcBitmap.config!!)
            blurInstance = ScriptIntrinsicBlur.create(rs, Element.RGBA_8888(rs))
            inAlloc = Allocation.createFromBitmap(rs, srcBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED)
            allocTmp = Allocation.createFromBitmap(rs, bitmapBuffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED)
            blurInstance.setRadius(softBlurRadius)
            blurInstance.setInput(inAlloc)
            blurInstance.forEach(allocTmp)
            allocTmp.copyTo(bitmapBuffer)
            blurInstance.destroy()
            inAlloc?.destroy()
            allocTmp.destroy()
            return bitmapBuffer
        } catch (e: Throwable) {
            blurInstance?.destroy()
            inAlloc?.destroy()
            allocTmp?.destroy()
            // Exceptions lose their type here and are wrapped with the step name. Throwables that
            // are not Exceptions, such as OutOfMemoryError, are rethrown as they are.
            throw if (e is Exception) Exception("Blur Detection Failed (Smoothening Step) for: ${e.localizedMessage}") else e
        }
    }

    /**
     * srcBitmap supplies only the size and config of the output. smoothBitmap is recycled on both
     * success and failure, so callers must not use it afterwards.
     */
    private fun convertToGrayScale(srcBitmap: Bitmap, smoothBitmap: Bitmap, rs: RenderScript): Bitmap {
        var allocSrc: Allocation? = null
        var allocTmp: Allocation? = null
        var scriptIntrinsicColor: ScriptIntrinsicColorMatrix? = null
        try {
            val bitmapBuffer: Bitmap = Bitmap.createBitmap(srcBitmap.width, srcBitmap.height, srcBitmap.config!!)
            allocSrc = Allocation.createFromBitmap(rs, smoothBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED)
            allocTmp = Allocation.createFromBitmap(rs, bitmapBuffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED)
            // setGreyscale loads a luminance matrix that writes the same value to all three colour
            // channels, which the edge pass then reads.
            scriptIntrinsicColor = ScriptIntrinsicColorMatrix.create(rs, null)
            scriptIntrinsicColor.setGreyscale()
            scriptIntrinsicColor.forEach(allocSrc, allocTmp)
            allocTmp.copyTo(bitmapBuffer)
            allocSrc?.destroy()
            allocTmp.destroy()
            scriptIntrinsicColor.destroy()
            smoothBitmap.recycle()
            return bitmapBuffer
        } catch (e: Throwable) {
            allocSrc?.destroy()
            allocTmp?.destroy()
            scriptIntrinsicColor?.destroy()
            smoothBitmap.recycle()
            throw if (e is Exception) Exception("Blur Detection Failed (Grayscaling step) for: ${e.localizedMessage}") else e
        }
    }

    /**
     * Convolves the greyscale image with the given 3x3 kernel. Because both provided kernels sum
     * to zero, flat areas come out near black and sharp transitions come out bright.
     * greyScaleBitmap is recycled on both paths.
     */
    private fun runEdgeDetection(
        srcBitmap: Bitmap,
        greyScaleBitmap: Bitmap,
        convolutionMatrix: FloatArray,
        rs: RenderScript
    ): Bitmap {
        var allocIn: Allocation? = null
        var allocOut: Allocation? = null
        var convolution: ScriptIntrinsicConvolve3x3? = null
        try {
            var bitmapBuffer: Bitmap = Bitmap.createBitmap(srcBitmap.width, srcBitmap.height, srcBitmap.config!!)
            allocIn = Allocation.createFromBitmap(rs, greyScaleBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED)
            allocOut = Allocation.createFromBitmap(rs, bitmapBuffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SHARED)
            convolution = ScriptIntrinsicConvolve3x3.create(rs, Element.U8_4(rs))
            convolution.setInput(allocIn)
            convolution.setCoefficients(convolutionMatrix)
            convolution.forEach(allocOut)
            allocOut.copyTo(bitmapBuffer)
            allocIn?.destroy()
            allocOut.destroy()
            convolution.destroy()
            greyScaleBitmap.recycle()
            return bitmapBuffer
        } catch (e: Throwable) {
            allocIn?.destroy()
            allocOut?.destroy()
            convolution?.destroy()
            greyScaleBitmap.recycle()
            throw if (e is Exception) Exception("Blur Detection Failed (Edge Detection Step) for: ${e.localizedMessage}") else e
        }
    }

    /**
     * This method is public, but it recycles its argument in finally, so the bitmap is unusable
     * after the call. Pixels are compared as signed ints starting from Color.BLACK, so the result
     * is the largest packed colour int, not a computed luminance.
     */
    fun mostLuminousColorFromBitmap(edgeDetectedBitmap: Bitmap): Int {
        val defaultColor = Color.BLACK
        var maxLuminousColor = defaultColor
        edgeDetectedBitmap.setHasAlpha(false)
        try {
            val pixels = IntArray(edgeDetectedBitmap.width * edgeDetectedBitmap.height)
            edgeDetectedBitmap.getPixels(pixels, 0, edgeDetectedBitmap.width, 0, 0, edgeDetectedBitmap.width, edgeDetectedBitmap.height)
            for (pixel: Int in pixels) {
                if (pixel > maxLuminousColor) {
                    maxLuminousColor = pixel
                }
            }
        } catch (e: Exception) {
            throw Exception("Blur Detection failed (Color Threshold Measurement step): ${e.localizedMessage}")
        } finally {
            edgeDetectedBitmap.recycle()
        }
        return maxLuminousColor
    }
}
