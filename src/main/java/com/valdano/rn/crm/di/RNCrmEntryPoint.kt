/*
 * Exposes singleton bindings through a Hilt entry point, so code Hilt does not inject can fetch
 * the CRM contract, three repositories and the anchor notifier from the application graph.
 */
package com.valdano.rn.crm.di

import com.valdano.rn.crm.anchor.PNAnchorNotifier
import com.valdano.rn.crm.contract.RNCrmContract
import com.valdano.rn.crm.inapp.InAppRepository
import com.valdano.rn.crm.inbox.InboxRepository
import com.valdano.rn.crm.interstitial.InterstitialRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Each getter returns the singleton component's binding for that type.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface RNCrmEntryPoint {

    fun provideRNCrmContract(): RNCrmContract

    fun provideInboxRepository(): InboxRepository

    fun provideInAppRepository(): InAppRepository

    fun providePNAnchorNotifier(): PNAnchorNotifier

    fun provideInterstitialRepository(): InterstitialRepository
}
