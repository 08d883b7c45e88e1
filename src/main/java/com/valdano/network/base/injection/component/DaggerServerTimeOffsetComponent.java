package com.valdano.network.base.injection.component;

import com.valdano.network.base.ServerTimeOffset;
import com.valdano.network.base.ServerTimeOffset_MembersInjector;
import com.valdano.network.external.injection.module.NetworkInterceptorModule;
import com.valdano.network.external.injection.module.NetworkInterceptorModule_ProviderNetworkConfigFactory;
import com.valdano.network.external.preference.NetworkConfig;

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
      this.networkInterceptorModule = Preconditions.checkNotNull(networkInterceptorModule);
      return this;
    }

    public ServerTimeOffsetComponent build() {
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
      this.providerNetworkConfigProvider = DoubleCheck.provider(NetworkInterceptorModule_ProviderNetworkConfigFactory.create(networkInterceptorModuleParam));
    }

    @Override
    public void inject(ServerTimeOffset serverTimeOffset) {
      injectServerTimeOffset(serverTimeOffset);
    }

    private ServerTimeOffset injectServerTimeOffset(ServerTimeOffset instance) {
      ServerTimeOffset_MembersInjector.injectNetworkConfig(instance, DoubleCheck.lazy(providerNetworkConfigProvider));
      return instance;
    }
  }
}
