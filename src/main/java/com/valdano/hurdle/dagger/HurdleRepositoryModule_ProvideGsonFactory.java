/*
 * Provides the Gson from HurdleRepositoryModule.INSTANCE, through get() or the static method, and
 * throws NullPointerException if the module returns null.
 */
package com.valdano.hurdle.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HurdleRepositoryModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(HurdleRepositoryModule.INSTANCE.provideGson());
  }
}
