package com.valdano.network.base.injection.component;

import com.valdano.cache.org.discovery.api.OrgApiProvider;
import com.valdano.network.base.injection.module.NetworkBaseModule;
import com.valdano.network.base.injection.module.NetworkBaseModule_ProvidesOrgApiProviderFactory;
import com.valdano.network.base.request.NetworkRequestBuilder;
import com.valdano.network.base.request.NetworkRequestBuilder_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNetworkBaseComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private NetworkBaseModule networkBaseModule;

    private Builder() {
    }

    public Builder networkBaseModule(NetworkBaseModule networkBaseModule) {
      this.networkBaseModule = Preconditions.checkNotNull(networkBaseModule);
      return this;
    }

    public NetworkBaseComponent build() {
      Preconditions.checkBuilderRequirement(networkBaseModule, NetworkBaseModule.class);
      return new NetworkBaseComponentImpl(networkBaseModule);
    }
  }

  private static final class NetworkBaseComponentImpl implements NetworkBaseComponent {
    private final NetworkBaseComponentImpl networkBaseComponentImpl = this;

    private Provider<OrgApiProvider> providesOrgApiProvider;

    private NetworkBaseComponentImpl(NetworkBaseModule networkBaseModuleParam) {

      initialize(networkBaseModuleParam);
    }

    private void initialize(final NetworkBaseModule networkBaseModuleParam) {
      this.providesOrgApiProvider = DoubleCheck.provider(NetworkBaseModule_ProvidesOrgApiProviderFactory.create(networkBaseModuleParam));
    }

    @Override
    public void inject(NetworkRequestBuilder networkRequestBuilder) {
      injectNetworkRequestBuilder(networkRequestBuilder);
    }

    private NetworkRequestBuilder injectNetworkRequestBuilder(NetworkRequestBuilder instance) {
      NetworkRequestBuilder_MembersInjector.injectOrgAPiProvider(instance, providesOrgApiProvider.get());
      return instance;
    }
  }
}
