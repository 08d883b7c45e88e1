/*
 * Constructs CRMApplicationStateReceiver objects for Dagger from five collaborators: two sync
 * consumers, a notification cleanup processor, a ZencastBoltDataProvider and a
 * RawZencastDataProcessor. The constructor stores one provider per collaborator, get resolves all
 * five and forwards them positionally to newInstance, and create is the static entry that wraps
 * the providers. Only constructor dependencies are handled here. The receiver's
 * fcmRegistrationHelper field is set separately, after the object is built, by
 * CRMApplicationStateReceiver_MembersInjector.
 */
package com.valdano.crm.core.anchor.callbacks;

import com.valdano.crm.contract.ZencastBoltDataProvider;
import com.valdano.crm.core.dismissal.NotificationCleanupProcessor;
import com.valdano.crm.core.processor.RawZencastDataProcessor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CRMApplicationStateReceiver_Factory implements Factory<CRMApplicationStateReceiver> {
  private final Provider<PNScheduleSyncConsumer> pnScheduleSyncConsumerProvider;

  private final Provider<CRMSyncAnchorConsumer> crmSyncAnchorConsumerProvider;

  private final Provider<NotificationCleanupProcessor> notificationCleanupProcessorProvider;

  private final Provider<ZencastBoltDataProvider> zencastBoltDataProviderProvider;

  private final Provider<RawZencastDataProcessor> rawZencastDataProcessorProvider;

  /**
   * Provider order here, in create and in newInstance must stay the same. The five types all
   * differ, so a mismatch fails to compile rather than silently swapping values.
   */
  public CRMApplicationStateReceiver_Factory(
      Provider<PNScheduleSyncConsumer> pnScheduleSyncConsumerProvider,
      Provider<CRMSyncAnchorConsumer> crmSyncAnchorConsumerProvider,
      Provider<NotificationCleanupProcessor> notificationCleanupProcessorProvider,
      Provider<ZencastBoltDataProvider> zencastBoltDataProviderProvider,
      Provider<RawZencastDataProcessor> rawZencastDataProcessorProvider) {
    this.pnScheduleSyncConsumerProvider = pnScheduleSyncConsumerProvider;
    this.crmSyncAnchorConsumerProvider = crmSyncAnchorConsumerProvider;
    this.notificationCleanupProcessorProvider = notificationCleanupProcessorProvider;
    this.zencastBoltDataProviderProvider = zencastBoltDataProviderProvider;
    this.rawZencastDataProcessorProvider = rawZencastDataProcessorProvider;
  }

  @Override
  public CRMApplicationStateReceiver get() {
    // Providers are called left to right in parameter order, so any side effects of creating a
    // dependency happen in that order, and every call builds a new receiver.
    return newInstance(pnScheduleSyncConsumerProvider.get(), crmSyncAnchorConsumerProvider.get(), notificationCleanupProcessorProvider.get(), zencastBoltDataProviderProvider.get(), rawZencastDataProcessorProvider.get());
  }

  public static CRMApplicationStateReceiver_Factory create(
      Provider<PNScheduleSyncConsumer> pnScheduleSyncConsumerProvider,
      Provider<CRMSyncAnchorConsumer> crmSyncAnchorConsumerProvider,
      Provider<NotificationCleanupProcessor> notificationCleanupProcessorProvider,
      Provider<ZencastBoltDataProvider> zencastBoltDataProviderProvider,
      Provider<RawZencastDataProcessor> rawZencastDataProcessorProvider) {
    return new CRMApplicationStateReceiver_Factory(pnScheduleSyncConsumerProvider, crmSyncAnchorConsumerProvider, notificationCleanupProcessorProvider, zencastBoltDataProviderProvider, rawZencastDataProcessorProvider);
  }

  public static CRMApplicationStateReceiver newInstance(PNScheduleSyncConsumer pnScheduleSyncConsumer, CRMSyncAnchorConsumer crmSyncAnchorConsumer, NotificationCleanupProcessor notificationCleanupProcessor, ZencastBoltDataProvider zencastBoltDataProvider, RawZencastDataProcessor rawZencastDataProcessor) {
    return new CRMApplicationStateReceiver(pnScheduleSyncConsumer, crmSyncAnchorConsumer, notificationCleanupProcessor, zencastBoltDataProvider, rawZencastDataProcessor);
  }
}
