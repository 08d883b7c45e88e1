package com.valdano.pv.core.model.uiComponents

import android.util.Size
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Arguments pass width before height, matching the android.util.Size constructor.
 */
fun UiSize.toSize() = Size(width, height)

/**
 * A width and height in pixels, such as the resolution a captured image is asked for.
 */
data class UiSize(
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
) : Serializable
