/*
 * Dagger member injector that fills the two Lazy fields of a HurdleInterceptor from the providers
 * given to its constructor. injectMembers wraps each provider with DoubleCheck.lazy and passes the
 * result to a static setter, which writes the field directly.
 */
package com.valdano.ncore.network.service.interceptor.hurdle;

import com.google.gson.Gson;
import com.valdano.ncore.preference.CoreConfig;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

public final class HurdleInterceptor_MembersInjector implements MembersInjector<HurdleInterceptor> {
  private final Provider<Gson> gsonProvider;
  private final Provider<CoreConfig> coreConfigProvider;

  public HurdleInterceptor_MembersInjector(Provider<Gson> gsonProvider, Provider<CoreConfig> coreConfigProvider) {
    this.gsonProvider = gsonProvider;
    this.coreConfigProvider = coreConfigProvider;
  }

  @Override
  public void injectMembers(HurdleInterceptor instance) {
    // Each call builds a fresh Lazy, so the provider runs on that Lazy's first get and the value
    // is then reused.
    injectGson(instance, DoubleCheck.lazy(gsonProvider));
    injectCoreConfig(instance, DoubleCheck.lazy(coreConfigProvider));
  }

  public static void injectGson(HurdleInterceptor instance, Lazy<Gson> gson) {
    instance.gson = gson;
  }

  public static void injectCoreConfig(HurdleInterceptor instance, Lazy<CoreConfig> coreConfig) {
    instance.coreConfig = coreConfig;
  }
}
