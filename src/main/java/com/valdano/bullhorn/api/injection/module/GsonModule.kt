/*
 * Returns the Gson from GsonProvider.instance and sets nothing up itself.
 */
package com.valdano.bullhorn.api.injection.module

import com.google.gson.Gson
import com.valdano.bullhorn.api.serialize.GsonProvider

internal class GsonModule {
    fun provideGson(): Gson {
        return GsonProvider.instance.provideGson()
    }
}
