package com.valdano.sdk.configmanager.dependency

import android.content.Context
import com.google.gson.Gson
import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.sdk.chimera.ChimeraApi
import com.valdano.sdk.chimera.vault.dao.ChimeraDao
import com.valdano.sdk.configmanager.ConfigApi
import dagger.BindsInstance
import dagger.Component

@Component
interface ConfigApiComponent {

    fun configApi(): ConfigApi

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun chimeraDao(chimeraDao: ChimeraDao): Builder

        @BindsInstance
        fun chimeraApi(chimeraApi: ChimeraApi): Builder

        @BindsInstance
        fun gson(gson: Gson): Builder

        @BindsInstance
        fun coreManifest(coreManifest: CoreManifest): Builder

        @BindsInstance
        fun context(context: Context): Builder

        fun build(): ConfigApiComponent
    }
}
