package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.bullhorn.api.contract.MessageProviderApiContract;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() takes its inputs from their providers and calls the module again, so this class
 * caches nothing.
 */
public final class BullhornSubsystemApiContractModule_ProvideMessageProviderApiContractFactory implements Factory<MessageProviderApiContract> {
  private final BullhornSubsystemApiContractModule module;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<BullhornConfig> coreConfigProvider;

  public BullhornSubsystemApiContractModule_ProvideMessageProviderApiContractFactory(BullhornSubsystemApiContractModule module, Provider<MessageRepository> messageRepositoryProvider, Provider<BullhornConfig> coreConfigProvider) {
    this.module = module;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.coreConfigProvider = coreConfigProvider;
  }

  @Override
  public MessageProviderApiContract get() {
    return provideMessageProviderApiContract(module, messageRepositoryProvider.get(), coreConfigProvider.get());
  }

  public static BullhornSubsystemApiContractModule_ProvideMessageProviderApiContractFactory create(BullhornSubsystemApiContractModule module, Provider<MessageRepository> messageRepositoryProvider, Provider<BullhornConfig> coreConfigProvider) {
    return new BullhornSubsystemApiContractModule_ProvideMessageProviderApiContractFactory(module, messageRepositoryProvider, coreConfigProvider);
  }

  public static MessageProviderApiContract provideMessageProviderApiContract(BullhornSubsystemApiContractModule instance, MessageRepository messageRepository, BullhornConfig coreConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageProviderApiContract(messageRepository, coreConfig));
  }
}
