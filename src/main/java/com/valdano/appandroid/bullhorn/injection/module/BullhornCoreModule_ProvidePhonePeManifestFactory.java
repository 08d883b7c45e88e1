/*
 * Exposes only a static helper that asks BullhornCoreModule for its CoreManifest and throws
 * NullPointerException if the module returns null.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.ncore.api.anchor.CoreManifest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class BullhornCoreModule_ProvidePhonePeManifestFactory implements Factory<CoreManifest> {
  public static CoreManifest providePhonePeManifest(BullhornCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePhonePeManifest());
  }
}
