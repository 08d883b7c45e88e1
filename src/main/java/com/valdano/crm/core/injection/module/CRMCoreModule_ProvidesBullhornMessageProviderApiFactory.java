/*
 * Wraps CRMCoreModule.providesBullhornMessageProviderApi as a Factory, so the message provider
 * contract can be injected. Each get() repeats the module call.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.bullhorn.api.contract.MessageProviderApiContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesBullhornMessageProviderApiFactory implements Factory<MessageProviderApiContract> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesBullhornMessageProviderApiFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public MessageProviderApiContract get() {
    return providesBullhornMessageProviderApi(module);
  }

  /**
   * If the module returns null, this throws a NullPointerException at once rather than failing
   * later where the value is used.
   */
  public static MessageProviderApiContract providesBullhornMessageProviderApi(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesBullhornMessageProviderApi());
  }
}
