/*
 * Builds the network event logger interceptor for Dagger from the module plus a separately
 * injected NetworkEventSkipHelper. Each get first resolves the skip helper from its Provider. The
 * module then wraps it, together with CoreConfig and the context, in a new interceptor, so no two
 * gets share an instance.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;
import com.valdano.ncore.network.service.interceptor.logging.NetworkEventSkipHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideNetworkEventLoggerInterceptorFactory implements Factory<DataServiceInterceptor> {
  private final CoreSingletonModule module;

  // Kept as a Provider and resolved only inside get, so the helper is fetched when an interceptor
  // is needed rather than when the factory is built.
  private final Provider<NetworkEventSkipHelper> networkEventSkipHelperProvider;

  public CoreSingletonModule_ProvideNetworkEventLoggerInterceptorFactory(
      CoreSingletonModule module, Provider<NetworkEventSkipHelper> networkEventSkipHelperProvider) {
    this.module = module;
    this.networkEventSkipHelperProvider = networkEventSkipHelperProvider;
  }

  @Override
  public DataServiceInterceptor get() {
    return provideNetworkEventLoggerInterceptor(module, networkEventSkipHelperProvider.get());
  }

  public static CoreSingletonModule_ProvideNetworkEventLoggerInterceptorFactory create(
      CoreSingletonModule module, Provider<NetworkEventSkipHelper> networkEventSkipHelperProvider) {
    return new CoreSingletonModule_ProvideNetworkEventLoggerInterceptorFactory(module, networkEventSkipHelperProvider);
  }

  // Takes a helper that is already resolved, for callers that do not go through a Provider.
  public static DataServiceInterceptor provideNetworkEventLoggerInterceptor(
      CoreSingletonModule instance, NetworkEventSkipHelper networkEventSkipHelper) {
    // A null from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkEventLoggerInterceptor(networkEventSkipHelper));
  }
}
