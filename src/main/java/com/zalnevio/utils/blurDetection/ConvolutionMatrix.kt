/*
 * Provides two 3x3 kernels, in row-major order, for the edge-detection step. Each kernel sums to
 * zero, so uniform areas map to zero. Any unknown key falls back to CLASSIC_MATRIX.
 */
package com.zalnevio.utils.blurDetection

enum class ConvolutionMatrix(val matrix: FloatArray) {
    CLASSIC_MATRIX(
        floatArrayOf(
            -1.0f, -1.0f, -1.0f,
            -1.0f, 8.0f, -1.0f,
            -1.0f, -1.0f, -1.0f
        )
    ),
    SOBEL_MATRIX(
        floatArrayOf(
            -2.0f, -2.0f, 0.0f,
            -2.0f, 0.0f, 2.0f,
            0.0f, 2.0f, 2.0f)
    );

    companion object {
        fun getMatrixForKey(key: String) = when (key) {
            "CLASSIC" -> CLASSIC_MATRIX
            "SOBEL" -> SOBEL_MATRIX
            else -> CLASSIC_MATRIX
        }
    }
}
