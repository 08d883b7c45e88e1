/*
 * Builds a NetworkClientComponent from a NetworkClientModule and uses it to fill a RestClient with
 * high, normal and low priority OkHttpClient instances. The builder needs the module before build.
 * Construction wraps each module factory in a DoubleCheck provider, and inject then pulls one
 * client from each provider into the RestClient.
 */
package com.valdano.network.external.pil.injection.component;

import com.valdano.network.external.pil.injection.module.NetworkClientModule;
import com.valdano.network.external.pil.injection.module.NetworkClientModule_ProvideHighPriorityOkHttpClientFactory;
import com.valdano.network.external.pil.injection.module.NetworkClientModule_ProvideLowPriorityOkHttpClientFactory;
import com.valdano.network.external.pil.injection.module.NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory;
import com.valdano.network.external.pil.rest.RestClient;
import com.valdano.network.external.pil.rest.RestClient_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerNetworkClientComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private NetworkClientModule networkClientModule;

    private Builder() {
    }

    public Builder networkClientModule(NetworkClientModule networkClientModule) {
      // A null module fails here at once instead of later during inject.
      this.networkClientModule = Preconditions.checkNotNull(networkClientModule);
      return this;
    }

    public NetworkClientComponent build() {
      // Throws if networkClientModule was never called, because every provider depends on the
      // module.
      Preconditions.checkBuilderRequirement(networkClientModule, NetworkClientModule.class);
      return new NetworkClientComponentImpl(networkClientModule);
    }
  }

  private static final class NetworkClientComponentImpl implements NetworkClientComponent {
    private final NetworkClientComponentImpl networkClientComponentImpl = this;

    private Provider<OkHttpClient> provideHighPriorityOkHttpClientProvider;

    private Provider<OkHttpClient> provideNormalPriorityOkHttpClientProvider;

    private Provider<OkHttpClient> provideLowPriorityOkHttpClientProvider;

    private NetworkClientComponentImpl(NetworkClientModule networkClientModule) {

      initialize(networkClientModule);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final NetworkClientModule networkClientModule) {
      // DoubleCheck caches the first client each factory makes, so every RestClient injected by
      // this component shares the same three clients.
      this.provideHighPriorityOkHttpClientProvider = DoubleCheck.provider(NetworkClientModule_ProvideHighPriorityOkHttpClientFactory.create(networkClientModule));
      this.provideNormalPriorityOkHttpClientProvider = DoubleCheck.provider(NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory.create(networkClientModule));
      this.provideLowPriorityOkHttpClientProvider = DoubleCheck.provider(NetworkClientModule_ProvideLowPriorityOkHttpClientFactory.create(networkClientModule));


    }

    @Override
    public void inject(RestClient client) {
      injectRestClient(client);

    }

    private RestClient injectRestClient(RestClient instance) {
      // After the first call, each get returns the cached client, so each module factory method
      // runs at most once per component.
      RestClient_MembersInjector.injectHighPriorityHttpClient(instance, provideHighPriorityOkHttpClientProvider.get());
      RestClient_MembersInjector.injectNormalPriorityHttpClient(instance, provideNormalPriorityOkHttpClientProvider.get());
      RestClient_MembersInjector.injectLowPriorityHttpClient(instance, provideLowPriorityOkHttpClientProvider.get());
      return instance;
    }

  }
}
