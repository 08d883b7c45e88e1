/*
 * Dagger factory for NetworkUtil. get pulls a Context from the stored provider, passes it to
 * RNCrmModule.Companion.provideNetworkUtil, and fails if that returns null. Because the factory
 * keeps a provider, create builds a new factory on every call.
 */
package com.valdano.rn.crm.di;

import android.content.Context;

import com.valdano.appandroid.genericcodeutility.util.NetworkUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RNCrmModule_Companion_ProvideNetworkUtilFactory implements Factory<NetworkUtil> {
  private final Provider<Context> contextProvider;

  public RNCrmModule_Companion_ProvideNetworkUtilFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkUtil get() {
    return provideNetworkUtil(contextProvider.get());
  }

  public static RNCrmModule_Companion_ProvideNetworkUtilFactory create(Provider<Context> contextProvider) {
    return new RNCrmModule_Companion_ProvideNetworkUtilFactory(contextProvider);
  }

  /**
   * This static path takes the Context directly and skips the provider, but it still fails on a
   * null result.
   */
  public static NetworkUtil provideNetworkUtil(Context context) {
    return Preconditions.checkNotNullFromProvides(RNCrmModule.Companion.provideNetworkUtil(context));
  }
}
