/*
 * Supplies a BullhornStorageCleanUp by calling the module's provideBullhornStorageCleanUp on each
 * get(). Nothing is cached here, so every get() reaches the module method again.
 */
package com.valdano.appandroid.bullhorn.anchor.dagger.module;

import com.valdano.appandroid.bullhorn.cleanUp.BullhornStorageCleanUp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornSyncAnchorModule_ProvideBullhornStorageCleanUpFactory implements Factory<BullhornStorageCleanUp> {
  private final BullhornSyncAnchorModule module;

  public BullhornSyncAnchorModule_ProvideBullhornStorageCleanUpFactory(
      BullhornSyncAnchorModule module) {
    this.module = module;
  }

  @Override
  public BullhornStorageCleanUp get() {
    return provideBullhornStorageCleanUp(module);
  }

  public static BullhornSyncAnchorModule_ProvideBullhornStorageCleanUpFactory create(
      BullhornSyncAnchorModule module) {
    return new BullhornSyncAnchorModule_ProvideBullhornStorageCleanUpFactory(module);
  }

  public static BullhornStorageCleanUp provideBullhornStorageCleanUp(
      BullhornSyncAnchorModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // neither get() nor this static method ever hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideBullhornStorageCleanUp());
  }
}
