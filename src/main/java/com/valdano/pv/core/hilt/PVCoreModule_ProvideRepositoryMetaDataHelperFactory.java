/*
 * Supplies a PVCoreRepositoryMetaDataHelper from the PVCoreModule passed to the constructor. get()
 * and the static method share one path, so how the helper is obtained is decided only by the
 * module.
 */
package com.valdano.pv.core.hilt;

import com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PVCoreModule_ProvideRepositoryMetaDataHelperFactory implements Factory<PVCoreRepositoryMetaDataHelper> {
  private final PVCoreModule module;

  public PVCoreModule_ProvideRepositoryMetaDataHelperFactory(PVCoreModule module) {
    this.module = module;
  }

  @Override
  public PVCoreRepositoryMetaDataHelper get() {
    return provideRepositoryMetaDataHelper(module);
  }

  public static PVCoreRepositoryMetaDataHelper provideRepositoryMetaDataHelper(
      PVCoreModule instance) {
    // A null from the module becomes a NullPointerException here rather than a null helper further
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideRepositoryMetaDataHelper());
  }
}
