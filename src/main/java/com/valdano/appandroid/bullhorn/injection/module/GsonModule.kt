/*
 * Hands out the Gson returned by GsonProvider.getInstance() without creating one itself.
 */
package com.valdano.appandroid.bullhorn.injection.module

import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.serialize.GsonProvider

class GsonModule {

    fun provideGson(): Gson {
        return GsonProvider.getInstance().provideGson()
    }
}
