/*
 * Dagger factory for Gson that forwards to FosModule.Companion.provideGson and throws
 * NullPointerException if that returns null. get() passes a null Context.
 */
package com.daltavia.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class FosModule_Companion_ProvideGsonFactory implements Factory<Gson> {

  public static Gson provideGson(Context context) {
    return Preconditions.checkNotNullFromProvides(FosModule.Companion.provideGson(context));
  }

  @Override
  public Gson get() {
    return provideGson(null);
  }
}
