/*
 * Dagger module that supplies BullhornStorageCleanUp; the provider is unscoped, so every request
 * gets a new instance.
 */
package com.valdano.appandroid.bullhorn.anchor.dagger.module

import android.content.Context

import com.valdano.appandroid.bullhorn.cleanUp.BullhornStorageCleanUp

import dagger.Module
import dagger.Provides

@Module
class BullhornSyncAnchorModule(private var context: Context) {

    @Provides
    fun provideBullhornStorageCleanUp(): BullhornStorageCleanUp {
        return BullhornStorageCleanUp()
    }
}
