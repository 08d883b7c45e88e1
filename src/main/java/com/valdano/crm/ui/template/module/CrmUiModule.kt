/*
 * Dagger module supplying Gson to injected classes by delegating to GsonProvider.
 */
package com.valdano.crm.ui.template.module

import com.google.gson.Gson
import com.valdano.crm.ui.template.gson.GsonProvider
import dagger.Module
import dagger.Provides

@Module
class CrmUiModule{
    @Provides
    fun providesGson(): Gson {
        return GsonProvider.getInstance().provideGson()
    }
}
