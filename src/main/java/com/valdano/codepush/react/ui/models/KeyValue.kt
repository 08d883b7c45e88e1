package com.valdano.codepush.react.ui.models

import com.google.gson.annotations.SerializedName

/**
 * A key and its value as the web micro-app sends and reads them; the value is null when nothing
 * is stored under the key.
 */
class KeyValue<T>(
    @SerializedName("key") var key: String,
    @SerializedName("value") var value: T?
)
