/*
 * Declares six provider methods, one each for scoped storage, analytics, fused location, Gson, the
 * core database and core config. Callers get these instances from whatever implements the
 * interface.
 */
package com.daltavia.di

import com.daltavia.location.FusedLocationHelper
import com.google.gson.Gson
import com.valdano.business.depository.core.CoreDataBase
import com.valdano.ncore.preference.CoreConfig
import com.valdano.phonepecore.repository.ScopedStorageRepository
import com.valdano.rn.analytics.core.RNAnalytics

interface FosEntryPoint {
    fun provideScopedStorageRepository(): ScopedStorageRepository
    fun provideAnalytics(): RNAnalytics
    fun provideFusedLocationHelper(): FusedLocationHelper
    fun provideGson(): Gson
    fun provideCoreDataBase(): CoreDataBase
    fun provideCoreConfig(): CoreConfig
}
