/*
 * Builds a ServerTimeOffsetComponent from a required NetworkInterceptorModule and uses it to fill
 * a ServerTimeOffset's networkConfig field. The builder rejects a null module when it is set and a
 * missing one when build is called. The component wraps the module's NetworkConfig factory in a
 * double-checked provider, so every injection through one component shares a single NetworkConfig,
 * handed over lazily.
 */
package com.valdano.network.base.pil.injection.component;

import com.valdano.network.base.pil.ServerTimeOffset;
import com.valdano.network.base.pil.ServerTimeOffset_MembersInjector;
import com.valdano.network.external.pil.injection.module.NetworkInterceptorModule;
import com.valdano.network.external.pil.injection.module.NetworkInterceptorModule_ProviderNetworkConfigFactory;
import com.valdano.network.external.pil.preference.NetworkConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerServerTimeOffsetComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private NetworkInterceptorModule networkInterceptorModule;

    private Builder() {
    }

    public Builder networkInterceptorModule(NetworkInterceptorModule networkInterceptorModule) {
      // checkNotNull throws at once on a null module instead of deferring the failure to build or
      // injection.
      this.networkInterceptorModule = Preconditions.checkNotNull(networkInterceptorModule);
      return this;
    }

    public ServerTimeOffsetComponent build() {
      // Throws IllegalStateException when networkInterceptorModule was never called on this
      // builder.
      Preconditions.checkBuilderRequirement(networkInterceptorModule, NetworkInterceptorModule.class);
      return new ServerTimeOffsetComponentImpl(networkInterceptorModule);
    }
  }

  private static final class ServerTimeOffsetComponentImpl implements ServerTimeOffsetComponent {
    private final ServerTimeOffsetComponentImpl serverTimeOffsetComponentImpl = this;

    private Provider<NetworkConfig> providerNetworkConfigProvider;

    private ServerTimeOffsetComponentImpl(NetworkInterceptorModule networkInterceptorModuleParam) {

      initialize(networkInterceptorModuleParam);
    }

    private void initialize(final NetworkInterceptorModule networkInterceptorModuleParam) {
      // DoubleCheck.provider caches the first value the factory creates, scoping one NetworkConfig
      // to this component instance.
      this.providerNetworkConfigProvider = DoubleCheck.provider(NetworkInterceptorModule_ProviderNetworkConfigFactory.create(networkInterceptorModuleParam));
    }

    @Override
    public void inject(ServerTimeOffset serverTimeOffset) {
      injectServerTimeOffset(serverTimeOffset);
    }

    private ServerTimeOffset injectServerTimeOffset(ServerTimeOffset instance) {
      // Each injection gets a new Lazy, but it delegates to the cached provider, so every Lazy
      // resolves to the same NetworkConfig.
      ServerTimeOffset_MembersInjector.injectNetworkConfig(instance, DoubleCheck.lazy(providerNetworkConfigProvider));
      return instance;
    }
  }
}
