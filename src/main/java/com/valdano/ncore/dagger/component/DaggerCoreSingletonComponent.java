/*
 * Implements CoreSingletonComponent. The Builder requires a CoreSingletonModule, and
 * CoreSingletonComponentImpl wires each binding through a SwitchingProvider wrapped in
 * DoubleCheck, where a numeric id picks the module factory method to call. Every binding held in a
 * provider field is built on its first get() and then reused for the component's lifetime.
 * Accessors read those providers, and the inject methods push provider values into objects created
 * elsewhere. NetworkEventSkipHelper, TokenRepository and TokenProvider are not held in providers
 * and are built anew each time they are needed.
 */
package com.valdano.ncore.dagger.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valdano.business.depository.core.CoreDataBase;
import com.valdano.ncore.dagger.module.CoreSingletonModule;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideAuthSharedPrefFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideCommonHeaderContractFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideContextFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideCoreConfigFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideCoreDataBaseFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideDeviceIdGeneratorFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideHurdleInterceptorFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideMailboxInterceptorFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideNetworkCallAuthencityInterceptorFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideNetworkEventLoggerInterceptorFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideTokenInterceptorFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideTokenRequestDispatcherFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProvideTokenRequestExecutorFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProviderCoreRequestEncryptionInterceptorFactory;
import com.valdano.ncore.dagger.module.CoreSingletonModule_ProviderNetworkConfigFactory;
import com.valdano.ncore.integration.serialization.GsonModule_ProvideGsonFactory;
import com.valdano.ncore.integration.serialization.GsonModule_ProvideGsonProviderFactory;
import com.valdano.ncore.integration.serialization.GsonProvider;
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleInterceptor;
import com.valdano.ncore.network.service.interceptor.hurdle.HurdleInterceptor_MembersInjector;
import com.valdano.ncore.network.service.interceptor.logging.NetworkEventSkipHelper;
import com.valdano.ncore.network.service.interceptor.token.RequestDispatcher;
import com.valdano.ncore.network.service.interceptor.token.RequestDispatcher_MembersInjector;
import com.valdano.ncore.network.service.interceptor.token.SynchronisedPipeline;
import com.valdano.ncore.network.service.interceptor.token.TokenInterceptor;
import com.valdano.ncore.network.service.interceptor.token.TokenInterceptor_MembersInjector;
import com.valdano.ncore.network.service.interceptor.token.TokenProvider;
import com.valdano.ncore.network.service.interceptor.token.TokenProvider_Factory;
import com.valdano.ncore.network.service.interceptor.token.TokenProvider_MembersInjector;
import com.valdano.ncore.network.service.interceptor.token.TokenRepository;
import com.valdano.ncore.network.service.interceptor.token.TokenRequestExecutor;
import com.valdano.ncore.network.service.interceptor.token.TokenRequestExecutor_MembersInjector;
import com.valdano.ncore.network.service.security.PrefUtil;
import com.valdano.ncore.network.service.security.PrefUtil_MembersInjector;
import com.valdano.ncore.network.service.security.encryption.KeyStoreNetworkProcessor;
import com.valdano.ncore.network.service.security.encryption.KeyStoreNetworkProcessor_MembersInjector;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.network.external.preference.NetworkConfig;
import com.valdano.phonepecore.headerProvider.CommonHeaderProvider;
import com.valdano.phonepecore.headerProvider.CommonHeaderProvider_MembersInjector;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCoreSingletonComponent {

  /**
   * CoreInjectionHelper uses this as builder().coreSingletonModule(...).build(), doing so only
   * while its stored component is still null.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private CoreSingletonModule coreSingletonModule;

    private Builder() {}

    public Builder coreSingletonModule(CoreSingletonModule coreSingletonModule) {
      // Preconditions.checkNotNull throws NullPointerException at once for a null module, rather
      // than letting a provider fail later.
      this.coreSingletonModule = Preconditions.checkNotNull(coreSingletonModule);
      return this;
    }

    public CoreSingletonComponent build() {
      // Throws IllegalStateException if coreSingletonModule(...) was never called, since every
      // binding reads from the module.
      Preconditions.checkBuilderRequirement(coreSingletonModule, CoreSingletonModule.class);
      return new CoreSingletonComponentImpl(coreSingletonModule);
    }
  }

  /**
   * Holds the module and one provider per cached binding; each SwitchingProvider reaches back into
   * this object to call the module factories and the private helper methods.
   */
  private static final class CoreSingletonComponentImpl implements CoreSingletonComponent {
    /**
     * Self reference passed to each SwitchingProvider, so that get() can read coreSingletonModule
     * and call networkEventSkipHelper().
     */
    private final CoreSingletonComponentImpl coreSingletonComponentImpl = this;

    /**
     * Source of every binding: each SwitchingProvider case passes it to a module factory method.
     */
    private final CoreSingletonModule coreSingletonModule;

    /**
     * Every provider field is assigned only in initialize and wraps a SwitchingProvider in
     * DoubleCheck, so its value is created on the first get() and shared after that.
     */
    private Provider<Context> provideContextProvider;

    private Provider<CoreConfig> provideCoreConfigProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<GsonProvider> provideGsonProviderProvider;

    private Provider<CoreDataBase> provideCoreDataBaseProvider;

    /**
     * Six fields share the type Provider<DataServiceInterceptor>; only the field name and the id
     * passed in initialize decide which interceptor each one yields.
     */
    private Provider<DataServiceInterceptor> provideTokenInterceptorProvider;

    private Provider<DataServiceInterceptor> provideMailboxInterceptorProvider;

    private Provider<NetworkConfig> providerNetworkConfigProvider;

    private Provider<DataServiceInterceptor> providerCoreRequestEncryptionInterceptorProvider;

    private Provider<DataServiceInterceptor> provideNetworkCallAuthencityInterceptorProvider;

    private Provider<DataServiceInterceptor> provideHurdleInterceptorProvider;

    private Provider<DataServiceInterceptor> provideNetworkEventLoggerInterceptorProvider;

    private Provider<CommonHeaderProvider> provideCommonHeaderContractProvider;

    private Provider<DeviceIdGenerator> provideDeviceIdGeneratorProvider;

    private Provider<TokenRequestExecutor> provideTokenRequestExecutorProvider;

    private Provider<SharedPreferences> provideAuthSharedPrefProvider;

    private Provider<RequestDispatcher> provideTokenRequestDispatcherProvider;

    private CoreSingletonComponentImpl(CoreSingletonModule coreSingletonModuleParam) {
      // The module is stored before initialize runs, because SwitchingProvider.get reads it
      // through this object; no binding is actually built during construction.
      this.coreSingletonModule = coreSingletonModuleParam;
      initialize(coreSingletonModuleParam);

    }

    private NetworkEventSkipHelper networkEventSkipHelper() {
      // Returns a new helper on each call, but it is called only from case 11, which DoubleCheck
      // runs once, so one helper exists per component.
      return new NetworkEventSkipHelper(provideGsonProvider.get(), provideCoreConfigProvider.get());
    }

    private TokenRepository tokenRepository() {
      // Returns a new TokenRepository on each call, sharing the cached CoreConfig; each
      // TokenProvider built by tokenProvider() therefore gets its own repository.
      return new TokenRepository(provideCoreConfigProvider.get());
    }

    private TokenProvider tokenProvider() {
      // Constructs a TokenProvider from the cached Context and then fills its fields through
      // injectTokenProvider. Each TokenInterceptor or TokenRequestExecutor injection therefore
      // receives a separate TokenProvider.
      return injectTokenProvider(TokenProvider_Factory.newInstance(provideContextProvider.get()));
    }

    /**
     * Only creates provider objects and calls no get(), so assignment order does not matter. Each
     * id from 0 to 16 must match its case in SwitchingProvider.get, because a wrong id would
     * return an object of another type that fails only when the caller uses it.
     */
    private void initialize(final CoreSingletonModule coreSingletonModuleParam) {

      this.provideContextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(coreSingletonComponentImpl, 0));

      this.provideCoreConfigProvider = DoubleCheck.provider(new SwitchingProvider<CoreConfig>(coreSingletonComponentImpl, 1));

      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(coreSingletonComponentImpl, 2));

      this.provideGsonProviderProvider = DoubleCheck.provider(new SwitchingProvider<GsonProvider>(coreSingletonComponentImpl, 3));

      this.provideCoreDataBaseProvider = DoubleCheck.provider(new SwitchingProvider<CoreDataBase>(coreSingletonComponentImpl, 4));

      this.provideTokenInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<DataServiceInterceptor>(coreSingletonComponentImpl, 5));

      this.provideMailboxInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<DataServiceInterceptor>(coreSingletonComponentImpl, 6));

      this.providerNetworkConfigProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConfig>(coreSingletonComponentImpl, 7));

      this.providerCoreRequestEncryptionInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<DataServiceInterceptor>(coreSingletonComponentImpl, 8));

      this.provideNetworkCallAuthencityInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<DataServiceInterceptor>(coreSingletonComponentImpl, 9));

      this.provideHurdleInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<DataServiceInterceptor>(coreSingletonComponentImpl, 10));

      this.provideNetworkEventLoggerInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<DataServiceInterceptor>(coreSingletonComponentImpl, 11));

      this.provideCommonHeaderContractProvider = DoubleCheck.provider(new SwitchingProvider<CommonHeaderProvider>(coreSingletonComponentImpl, 12));

      this.provideDeviceIdGeneratorProvider = DoubleCheck.provider(new SwitchingProvider<DeviceIdGenerator>(coreSingletonComponentImpl, 13));

      this.provideTokenRequestExecutorProvider = DoubleCheck.provider(new SwitchingProvider<TokenRequestExecutor>(coreSingletonComponentImpl, 14));

      this.provideAuthSharedPrefProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(coreSingletonComponentImpl, 15));

      this.provideTokenRequestDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<RequestDispatcher>(coreSingletonComponentImpl, 16));
    }

    @Override
    public CoreConfig provideCoreConfig() {
      return provideCoreConfigProvider.get();
    }

    @Override
    public Gson provideGson() {
      return provideGsonProvider.get();
    }

    @Override
    public DataServiceInterceptor provideTokenInterceptor() {
      return provideTokenInterceptorProvider.get();
    }

    @Override
    public DataServiceInterceptor provideMailboxInterceptor() {
      return provideMailboxInterceptorProvider.get();
    }

    @Override
    public DataServiceInterceptor providerCoreRequestEncryptionInterceptor() {
      return providerCoreRequestEncryptionInterceptorProvider.get();
    }

    @Override
    public DataServiceInterceptor providerNetworkCallAuthencityInterceptor() {
      return provideNetworkCallAuthencityInterceptorProvider.get();
    }

    @Override
    public DataServiceInterceptor provideHurdleInterceptor() {
      return provideHurdleInterceptorProvider.get();
    }

    @Override
    public DataServiceInterceptor provideNetworkEventLoggerInterceptor() {
      return provideNetworkEventLoggerInterceptorProvider.get();
    }

    @Override
    public void inject(CommonHeaderProvider contract) {
      injectCommonHeaderProvider(contract);
    }

    @Override
    public void inject(TokenInterceptor tokenInterceptor) {
      injectTokenInterceptor(tokenInterceptor);
    }

    @Override
    public void inject(TokenProvider tokenProvider) {
      injectTokenProvider(tokenProvider);
    }

    @Override
    public void inject(TokenRequestExecutor tokenRequestExecutor) {
      injectTokenRequestExecutor(tokenRequestExecutor);
    }

    @Override
    public void inject(RequestDispatcher requestDispatcher) {
      injectRequestDispatcher(requestDispatcher);
    }

    @Override
    public void inject(PrefUtil prefUtil) {
      injectPrefUtil(prefUtil);
    }

    @Override
    public void inject(KeyStoreNetworkProcessor keyStoreNetworkProcessor) {
      injectKeyStoreNetworkProcessor(keyStoreNetworkProcessor);
    }

    @Override
    public void inject(HurdleInterceptor hurdleInterceptor) {
      injectHurdleInterceptor(hurdleInterceptor);
    }

    /**
     * DeviceIdGenerator and CoreConfig both come from cached providers, so every
     * CommonHeaderProvider injected here shares the same two objects.
     */
    private CommonHeaderProvider injectCommonHeaderProvider(CommonHeaderProvider instance) {
      CommonHeaderProvider_MembersInjector.injectDeviceIdGenerator(instance, provideDeviceIdGeneratorProvider.get());
      CommonHeaderProvider_MembersInjector.injectCoreConfig(instance, provideCoreConfigProvider.get());
      return instance;
    }

    private TokenProvider injectTokenProvider(TokenProvider instance) {
      // Config and database are shared across the component, while tokenRepository() gives this
      // TokenProvider a repository of its own.
      TokenProvider_MembersInjector.injectConfig(instance, provideCoreConfigProvider.get());
      TokenProvider_MembersInjector.injectCoreDatabase(instance, provideCoreDataBaseProvider.get());
      TokenProvider_MembersInjector.injectTokenRepository(instance, tokenRepository());
      return instance;
    }

    private TokenInterceptor injectTokenInterceptor(TokenInterceptor instance) {
      // The interceptor gets a newly built TokenProvider, but the cached RequestDispatcher (id 16)
      // and CoreConfig are shared.
      TokenInterceptor_MembersInjector.injectTokenProvider(instance, tokenProvider());
      TokenInterceptor_MembersInjector.injectRequestDispatcher(instance, provideTokenRequestDispatcherProvider.get());
      TokenInterceptor_MembersInjector.injectCoreConfig(instance, provideCoreConfigProvider.get());
      return instance;
    }

    private TokenRequestExecutor injectTokenRequestExecutor(TokenRequestExecutor instance) {
      // Like the interceptor, the executor receives a new TokenProvider instead of one shared with
      // TokenInterceptor.
      TokenRequestExecutor_MembersInjector.injectTokenProvider(instance, tokenProvider());
      return instance;
    }

    private RequestDispatcher injectRequestDispatcher(RequestDispatcher instance) {
      RequestDispatcher_MembersInjector.injectConfig(instance, provideCoreConfigProvider.get());
      // Each RequestDispatcher injected here gets its own new SynchronisedPipeline; no pipeline
      // passes from one injected dispatcher to another through this method.
      RequestDispatcher_MembersInjector.injectRequestPipeline(instance, new SynchronisedPipeline<>());
      return instance;
    }

    private PrefUtil injectPrefUtil(PrefUtil instance) {
      // The auth SharedPreferences (id 15) and CoreDataBase (id 4) both come from cached
      // providers, so every PrefUtil shares them.
      PrefUtil_MembersInjector.injectSp(instance, provideAuthSharedPrefProvider.get());
      PrefUtil_MembersInjector.injectCoreDataBase(instance, provideCoreDataBaseProvider.get());
      return instance;
    }

    private KeyStoreNetworkProcessor injectKeyStoreNetworkProcessor(
        KeyStoreNetworkProcessor instance) {
      KeyStoreNetworkProcessor_MembersInjector.injectCoreConfig(instance, provideCoreConfigProvider.get());
      // Uses the same cached CoreConfig and Gson as every other consumer in this component.
      KeyStoreNetworkProcessor_MembersInjector.injectGson(instance, provideGsonProvider.get());
      return instance;
    }

    private HurdleInterceptor injectHurdleInterceptor(HurdleInterceptor instance) {
      // Unlike the other injectors, this one passes DoubleCheck.lazy wrappers, so Gson and
      // CoreConfig are not resolved until the interceptor first calls get() on them; they still
      // come from the cached providers.
      HurdleInterceptor_MembersInjector.injectGson(instance, DoubleCheck.lazy(provideGsonProvider));
      HurdleInterceptor_MembersInjector.injectCoreConfig(instance, DoubleCheck.lazy(provideCoreConfigProvider));
      return instance;
    }

    /**
     * One Provider class serves every binding: the id fixed at construction picks the module
     * factory in get(). initialize wraps each instance in DoubleCheck, so get() here runs at most
     * once per id for a component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final CoreSingletonComponentImpl coreSingletonComponentImpl;

      private final int id;

      SwitchingProvider(CoreSingletonComponentImpl coreSingletonComponentImpl, int id) {
        this.coreSingletonComponentImpl = coreSingletonComponentImpl;
        this.id = id;
      }

      /**
       * The unchecked cast relies on the id matching the type argument given in initialize; with a
       * mismatched id the wrong object passes here without error.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // android.content.Context
          return (T) CoreSingletonModule_ProvideContextFactory.provideContext(coreSingletonComponentImpl.coreSingletonModule);

          case 1: // com.valdano.ncore.preference.CoreConfig
          return (T) CoreSingletonModule_ProvideCoreConfigFactory.provideCoreConfig(coreSingletonComponentImpl.coreSingletonModule);

          case 2: // com.google.gson.Gson
          return (T) GsonModule_ProvideGsonFactory.provideGson(coreSingletonComponentImpl.coreSingletonModule);

          case 3: // com.valdano.ncore.integration.serialization.GsonProvider
          return (T) GsonModule_ProvideGsonProviderFactory.provideGsonProvider(coreSingletonComponentImpl.coreSingletonModule);

          case 4: // com.valdano.business.depository.core.CoreDataBase
          return (T) CoreSingletonModule_ProvideCoreDataBaseFactory.provideCoreDataBase(coreSingletonComponentImpl.coreSingletonModule);

          // Cases 5, 6, 8, 9, 10 and 11 all produce DataServiceInterceptor and are told apart only
          // by id and by the module method they call.
          case 5: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
          return (T) CoreSingletonModule_ProvideTokenInterceptorFactory.provideTokenInterceptor(coreSingletonComponentImpl.coreSingletonModule);

          case 6: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
          return (T) CoreSingletonModule_ProvideMailboxInterceptorFactory.provideMailboxInterceptor(coreSingletonComponentImpl.coreSingletonModule);

          case 7: // com.valdano.network.external.preference.NetworkConfig
          return (T) CoreSingletonModule_ProviderNetworkConfigFactory.providerNetworkConfig(coreSingletonComponentImpl.coreSingletonModule);

          case 8: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
          return (T) CoreSingletonModule_ProviderCoreRequestEncryptionInterceptorFactory.providerCoreRequestEncryptionInterceptor(coreSingletonComponentImpl.coreSingletonModule);

          case 9: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
          return (T) CoreSingletonModule_ProvideNetworkCallAuthencityInterceptorFactory.provideNetworkCallAuthencityInterceptor(coreSingletonComponentImpl.coreSingletonModule);

          case 10: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
          return (T) CoreSingletonModule_ProvideHurdleInterceptorFactory.provideHurdleInterceptor(coreSingletonComponentImpl.coreSingletonModule);

          case 11: // com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
          // The only case that takes a second argument: it builds a NetworkEventSkipHelper, which
          // first resolves the cached Gson and CoreConfig.
          return (T) CoreSingletonModule_ProvideNetworkEventLoggerInterceptorFactory.provideNetworkEventLoggerInterceptor(coreSingletonComponentImpl.coreSingletonModule, coreSingletonComponentImpl.networkEventSkipHelper());

          case 12: // com.valdano.phonepecore.headerProvider.CommonHeaderProvider
          return (T) CoreSingletonModule_ProvideCommonHeaderContractFactory.provideCommonHeaderContract(coreSingletonComponentImpl.coreSingletonModule);

          case 13: // com.valdano.rn.deviceinfo.id.DeviceIdGenerator
          return (T) CoreSingletonModule_ProvideDeviceIdGeneratorFactory.provideDeviceIdGenerator(coreSingletonComponentImpl.coreSingletonModule);

          case 14: // com.valdano.ncore.network.service.interceptor.token.TokenRequestExecutor
          return (T) CoreSingletonModule_ProvideTokenRequestExecutorFactory.provideTokenRequestExecutor(coreSingletonComponentImpl.coreSingletonModule);

          case 15: // android.content.SharedPreferences
          return (T) CoreSingletonModule_ProvideAuthSharedPrefFactory.provideAuthSharedPref(coreSingletonComponentImpl.coreSingletonModule);

          case 16: // com.valdano.ncore.network.service.interceptor.token.RequestDispatcher
          return (T) CoreSingletonModule_ProvideTokenRequestDispatcherFactory.provideTokenRequestDispatcher(coreSingletonComponentImpl.coreSingletonModule);

          // Reached only for an id outside 0 to 16; the AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
