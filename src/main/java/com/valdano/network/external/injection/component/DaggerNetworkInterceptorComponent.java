/*
 * Supplies ChecksumInterceptor with a NetworkConfig from a NetworkInterceptorModule. The Builder
 * must receive the module before build. The module's factory is wrapped in DoubleCheck, so one
 * NetworkConfig is created on the first injection and reused for every interceptor this component
 * injects.
 */
package com.valdano.network.external.injection.component;

import com.valdano.network.external.injection.module.NetworkInterceptorModule;
import com.valdano.network.external.injection.module.NetworkInterceptorModule_ProviderNetworkConfigFactory;
import com.valdano.network.external.preference.NetworkConfig;
import com.valdano.network.external.rest.interceptors.ChecksumInterceptor;
import com.valdano.network.external.rest.interceptors.ChecksumInterceptor_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNetworkInterceptorComponent implements NetworkInterceptorComponent {
  private Provider<NetworkConfig> providerNetworkConfigProvider;

  private final DaggerNetworkInterceptorComponent networkInterceptorComponent = this;

  private DaggerNetworkInterceptorComponent(
      NetworkInterceptorModule networkInterceptorModuleParam) {

    initialize(networkInterceptorModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final NetworkInterceptorModule networkInterceptorModuleParam) {
    // DoubleCheck memoizes under a lock, so concurrent first injections still share one
    // NetworkConfig.
    this.providerNetworkConfigProvider = DoubleCheck.provider(NetworkInterceptorModule_ProviderNetworkConfigFactory.create(networkInterceptorModuleParam));

  }

  @Override
  public void inject(ChecksumInterceptor checksumInterceptor) {
    injectChecksumInterceptor(checksumInterceptor);
  }

  private ChecksumInterceptor injectChecksumInterceptor(ChecksumInterceptor instance) {
    // Only the networkConfig member is set, and it is resolved at injection time, not when the
    // component is built.
    ChecksumInterceptor_MembersInjector.injectNetworkConfig(instance, providerNetworkConfigProvider.get());
    return instance;
  }

  public static final class Builder {
    private NetworkInterceptorModule networkInterceptorModule;

    private Builder() {
    }

    public Builder networkInterceptorModule(
        NetworkInterceptorModule networkInterceptorModule) {
      // A null module fails at once with a NullPointerException.
      this.networkInterceptorModule = Preconditions.checkNotNull(networkInterceptorModule);
      return this;
    }

    @SuppressWarnings("unchecked")
    public NetworkInterceptorComponent build() {
      // Throws IllegalStateException if networkInterceptorModule was never supplied.
      Preconditions.checkBuilderRequirement(networkInterceptorModule, NetworkInterceptorModule.class);
      return new DaggerNetworkInterceptorComponent(networkInterceptorModule);
    }
  }
}
