/*
 * Supplies CRMNetworkContract to Dagger from CRMCoreModule.provideNetworkContract(). The factory
 * keeps only the module, so each get() makes a fresh call to it.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.CRMNetworkContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideNetworkContractFactory implements Factory<CRMNetworkContract> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideNetworkContractFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public CRMNetworkContract get() {
    return provideNetworkContract(module);
  }

  public static CRMCoreModule_ProvideNetworkContractFactory create(CRMCoreModule module) {
    // Static shortcut equivalent to the constructor. It binds the module without calling it.
    return new CRMCoreModule_ProvideNetworkContractFactory(module);
  }

  public static CRMNetworkContract provideNetworkContract(CRMCoreModule module) {
    // A null network contract from the module causes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(module.provideNetworkContract());
  }
}
