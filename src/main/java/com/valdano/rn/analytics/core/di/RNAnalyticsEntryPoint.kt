/*
 * Lets code that Hilt does not inject, such as SamplingConfigProvider, get the singleton analytics
 * objects through EntryPointAccessors and the application context.
 */
package com.valdano.rn.analytics.core.di

import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract
import com.valdano.rn.analytics.core.pref.RNAnalyticsConfig
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RNAnalyticsEntryPoint {
    fun provideAnalytics(): RNAnalytics
    fun provideAnalyticsContract(): RNAnalyticsContract
    fun provideRnAnalyticsConfig(): RNAnalyticsConfig
}
