/*
 * Bridges CRMCoreModule.provideCRMPlacementToTemplateContract() to Dagger as a Factory for
 * CRMPlacementToTemplateContract. The module passed to the constructor or create() is kept for the
 * factory's lifetime, and each get() re-invokes the module method.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.CRMPlacementToTemplateContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideCRMPlacementToTemplateContractFactory implements Factory<CRMPlacementToTemplateContract> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideCRMPlacementToTemplateContractFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public CRMPlacementToTemplateContract get() {
    return provideCRMPlacementToTemplateContract(module);
  }

  public static CRMCoreModule_ProvideCRMPlacementToTemplateContractFactory create(
      CRMCoreModule module) {
    // Returns a new factory around the module. It does not call the module yet; that happens only
    // on get().
    return new CRMCoreModule_ProvideCRMPlacementToTemplateContractFactory(module);
  }

  public static CRMPlacementToTemplateContract provideCRMPlacementToTemplateContract(
      CRMCoreModule module) {
    // Fails fast with a NullPointerException if the module returns null for the contract.
    return Preconditions.checkNotNullFromProvides(module.provideCRMPlacementToTemplateContract());
  }
}
