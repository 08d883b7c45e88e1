package com.valdano.pv.core.model.uiComponents

import android.util.Size

/**
 * Arguments pass width before height, matching the android.util.Size constructor.
 */
fun UiSize.toSize() = Size(width, height)
