/*
 * Singleton handler for a string and bitmap pair; calling it does nothing.
 */
package com.valdano.pv.core.viewmodel

import android.graphics.Bitmap

import kotlin.Pair

internal object CaptureMediaCallback : (Pair<String, Bitmap>) -> Unit {
    override fun invoke(p1: Pair<String, Bitmap>) {}
}
