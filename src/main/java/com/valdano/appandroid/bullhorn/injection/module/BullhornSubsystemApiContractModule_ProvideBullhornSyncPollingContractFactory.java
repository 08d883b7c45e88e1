package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.datasource.sync.poll.BullhornPollManager;
import com.valdano.bullhorn.api.contract.BullhornSyncPollingApiContract;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() takes its inputs from their providers and calls the module again, so this class
 * caches nothing.
 */
public final class BullhornSubsystemApiContractModule_ProvideBullhornSyncPollingContractFactory implements Factory<BullhornSyncPollingApiContract> {
  private final BullhornSubsystemApiContractModule module;

  private final Provider<BullhornPollManager> bullhornPollManagerProvider;

  private final Provider<BullhornConfig> coreConfigProvider;

  public BullhornSubsystemApiContractModule_ProvideBullhornSyncPollingContractFactory(BullhornSubsystemApiContractModule module, Provider<BullhornPollManager> bullhornPollManagerProvider, Provider<BullhornConfig> coreConfigProvider) {
    this.module = module;
    this.bullhornPollManagerProvider = bullhornPollManagerProvider;
    this.coreConfigProvider = coreConfigProvider;
  }

  @Override
  public BullhornSyncPollingApiContract get() {
    return provideBullhornSyncPollingContract(module, bullhornPollManagerProvider.get(), coreConfigProvider.get());
  }

  public static BullhornSubsystemApiContractModule_ProvideBullhornSyncPollingContractFactory create(BullhornSubsystemApiContractModule module, Provider<BullhornPollManager> bullhornPollManagerProvider, Provider<BullhornConfig> coreConfigProvider) {
    return new BullhornSubsystemApiContractModule_ProvideBullhornSyncPollingContractFactory(module, bullhornPollManagerProvider, coreConfigProvider);
  }

  public static BullhornSyncPollingApiContract provideBullhornSyncPollingContract(BullhornSubsystemApiContractModule instance, BullhornPollManager bullhornPollManager, BullhornConfig coreConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideBullhornSyncPollingContract(bullhornPollManager, coreConfig));
  }
}
