package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract;
import com.valdano.appandroid.bullhorn.messageCourier.contract.SubSystemRegistrationContract;
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil;
import com.valdano.bullhorn.api.contract.UploadMessageApiContact;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() takes its inputs from their providers and calls the module again, so this class
 * caches nothing.
 */
public final class BullhornSubsystemApiContractModule_ProvideUploadMessageApiContractFactory implements Factory<UploadMessageApiContact> {
  private final BullhornSubsystemApiContractModule module;

  private final Provider<MessageDispatcherContract> messageDispatcherContractProvider;

  private final Provider<SubSystemRegistrationContract> subSystemRegistrationContractProvider;

  private final Provider<NetworkUtil> networkUtilProvider;

  public BullhornSubsystemApiContractModule_ProvideUploadMessageApiContractFactory(BullhornSubsystemApiContractModule module, Provider<MessageDispatcherContract> messageDispatcherContractProvider, Provider<SubSystemRegistrationContract> subSystemRegistrationContractProvider, Provider<NetworkUtil> networkUtilProvider) {
    this.module = module;
    this.messageDispatcherContractProvider = messageDispatcherContractProvider;
    this.subSystemRegistrationContractProvider = subSystemRegistrationContractProvider;
    this.networkUtilProvider = networkUtilProvider;
  }

  @Override
  public UploadMessageApiContact get() {
    return provideUploadMessageApiContract(module, messageDispatcherContractProvider.get(), subSystemRegistrationContractProvider.get(), networkUtilProvider.get());
  }

  public static BullhornSubsystemApiContractModule_ProvideUploadMessageApiContractFactory create(BullhornSubsystemApiContractModule module, Provider<MessageDispatcherContract> messageDispatcherContractProvider, Provider<SubSystemRegistrationContract> subSystemRegistrationContractProvider, Provider<NetworkUtil> networkUtilProvider) {
    return new BullhornSubsystemApiContractModule_ProvideUploadMessageApiContractFactory(module, messageDispatcherContractProvider, subSystemRegistrationContractProvider, networkUtilProvider);
  }

  public static UploadMessageApiContact provideUploadMessageApiContract(BullhornSubsystemApiContractModule instance, MessageDispatcherContract messageDispatcherContract, SubSystemRegistrationContract subSystemRegistrationContract, NetworkUtil networkUtil) {
    return Preconditions.checkNotNullFromProvides(instance.provideUploadMessageApiContract(messageDispatcherContract, subSystemRegistrationContract, networkUtil));
  }
}
