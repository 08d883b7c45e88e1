/*
 * Dagger factory supplying CoreConfig. provideCoreConfig delegates to FosModule.Companion, and
 * checkNotNullFromProvides throws NullPointerException if that returns null.
 */
package com.daltavia.di;

import android.content.Context;

import com.valdano.ncore.preference.CoreConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class FosModule_Companion_ProvideCoreConfigFactory
    implements Factory<CoreConfig> {

  public static CoreConfig provideCoreConfig(Context context) {
    return Preconditions.checkNotNullFromProvides(FosModule.Companion.provideCoreConfig(context));
  }

  @Override
  public CoreConfig get() {
    // The class has no Context field, so get() passes null to the provider.
    return provideCoreConfig(null);
  }
}
