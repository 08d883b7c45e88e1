package com.valdano.lego.components.progressloaders

import android.view.animation.Interpolator

import kotlin.math.tanh

/**
 * Decelerating interpolator: the tanh of input * infiniteDuration / duration,
 * scaled by threshold
 */
class InfiniteDecelerateInterpolator(
    private val duration: Long,
    private val infiniteDuration: Long,
    private val threshold: Float = 0.90F) : Interpolator {
    /**
     * Approaches but never reaches threshold, e.g. 250/1000 at input 1: 0.9 * tanh(4) ≈ 0.899.
     */
    override fun getInterpolation(input: Float): Float =
        threshold * tanh((input * infiniteDuration / duration).toDouble()).toFloat()
}
