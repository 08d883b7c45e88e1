package com.daltavia.dagger.module

import android.content.Context
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.rn.analytics.core.di.RNAnalyticsEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * The app's singletons for code that has a context but no injector (MainActivity, the KYC analytics
 * contract): one instance a process, held on the application context, handing out what the app's Hilt
 * singleton component gives.
 */
class AppSingletonModule private constructor(private val context: Context) {

    /** The app's one RNAnalytics, from the singleton component's analytics entry point. */
    fun provideAnalytics(): RNAnalytics =
        EntryPointAccessors.fromApplication(context, RNAnalyticsEntryPoint::class.java).provideAnalytics()

    companion object {
        @Volatile
        private var instance: AppSingletonModule? = null

        @JvmStatic
        fun getInstance(context: Context): AppSingletonModule =
            instance ?: synchronized(this) {
                instance ?: AppSingletonModule(context.applicationContext).also { instance = it }
            }
    }
}
