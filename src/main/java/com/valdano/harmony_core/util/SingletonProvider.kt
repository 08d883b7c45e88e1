/*
 * Holds one Gson instance, created on first access and then shared.
 */
package com.valdano.harmony_core.util

import com.google.gson.Gson

internal object SingletonProvider {
    val gson: Gson by lazy {
        Gson()
    }
}
