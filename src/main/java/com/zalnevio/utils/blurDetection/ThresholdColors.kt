/*
 * Hex colour strings. THRESHOLD1 is BlurDetector's default threshold.
 */
package com.zalnevio.utils.blurDetection

enum class ThresholdColors(val color: String) {
    THRESHOLD1("#CECECE"),
    THRESHOLD2("#FFFFFF"),
}
